/*
 * Keeps a name-to-hash table in a properties file and resolves each name to a file in a separate
 * private directory. getInstance starts with an empty table when nothing has been saved yet. add
 * and remove change only the table in memory until save rewrites the whole file. The listed names
 * and the files on disk are not kept in step here; FileCheckTask reconciles them.
 */
package settings;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The splash screen files in internal storage, by name, with their hashes. Both are kept outside
 * the files dir, which is the internal library location.
 */
public final class SplashStore {
    public final Properties hashes = new Properties();

    /**
     * The store as last saved.
     */
    public static SplashStore getInstance(Context context) throws IOException {
        SplashStore store = new SplashStore();
        File file = storeFile(context);
        if (file.exists()) {
            try (InputStream input = new FileInputStream(file)) {
                store.hashes.load(input);
            }
        }
        return store;
    }

    public static File getFile(Context context, String name) {
        // Neither checks that the name is listed nor that the file exists.
        return new File(context.getDir("splash", Context.MODE_PRIVATE), name);
    }

    public void add(String name, String hash) {
        hashes.setProperty(name, hash);
    }

    public void remove(String name) {
        // Removing a name that is not listed changes nothing.
        hashes.remove(name);
    }

    public void save(Context context) throws IOException {
        try (OutputStream output = new FileOutputStream(storeFile(context))) {
            // Replaces the file's whole content, so names removed in memory also disappear from
            // disk.
            hashes.store(output, null);
        }
    }

    private static File storeFile(Context context) {
        return new File(context.getDir("splash_store", Context.MODE_PRIVATE), "hashes.properties");
    }
}
