/*
 * Carries no data; subscribers match it by its type alone.
 */
package events;

public final class LeRootCaCheckEvent {
}
