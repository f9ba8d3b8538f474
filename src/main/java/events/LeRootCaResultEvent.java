/*
 * Carries one text message, fixed at construction and read directly.
 */
package events;

public final class LeRootCaResultEvent {
    public final String message;

    public LeRootCaResultEvent(String message) {
        this.message = message;
    }
}
