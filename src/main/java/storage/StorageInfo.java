/*
 * A plain, mutable pair of display label and filesystem path.
 */
package storage;

/**
 * A storage location that the library can use.
 */
public final class StorageInfo {
    public String label;
    public String path;
}
