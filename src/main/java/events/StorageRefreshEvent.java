/*
 * Carries no data. It is posted right after a library move event.
 */
package events;

public final class StorageRefreshEvent {
}
