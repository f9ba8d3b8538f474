/*
 * Holds old and new paths. The source is null when no location was stored before.
 */
package events;

/**
 * Moves the library from the source folder to the target folder.
 */
public final class LibraryMoveEvent {
    public final String source;
    public final String target;

    public LibraryMoveEvent(String source, String target) {
        this.source = source;
        this.target = target;
    }
}
