/*
 * Carries one text message, fixed at construction and read directly.
 */
package events;

public final class SuResultEvent {
    public final String message;

    public SuResultEvent(String message) {
        this.message = message;
    }
}
