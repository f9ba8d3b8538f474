/*
 * Stand-in for the licence server, which is outside this project. It always refuses.
 */
package licence;

public final class LicenceServer {
    /**
     * Whether the server grants a licence for this code: never.
     */
    public static boolean check(String licenceCode) {
        return false;
    }
}
