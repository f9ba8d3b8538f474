/*
 * Loads the splash store and removes each listed name whose file is missing, is not a regular
 * file, or has a different MD5. It then saves the store and logs how many were checked and how
 * many failed. Any exception logs one error line instead. If the exception comes before save, the
 * saved store is left as it was.
 */
package tasks;

import android.content.Context;
import android.util.Log;

import java.io.File;

import settings.SplashStore;
import util.HashUtils;
import util.LogDispatcher;

/**
 * Checks each file that the splash store lists (present, same hash), drops those that fail and
 * saves the store.
 */
public final class FileCheckTask implements Runnable {
    public LogDispatcher.TaskRunner runner;
    private final Context context;

    public FileCheckTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            SplashStore store = SplashStore.getInstance(context);
            int checked = 0;
            int failed = 0;
            // stringPropertyNames returns a set that does not follow later changes, so removing
            // entries inside the loop is allowed.
            for (String name : store.hashes.stringPropertyNames()) {
                checked++;
                File file = SplashStore.getFile(context, name);
                // isFile is tested first, so the hash is never taken of a missing file.
                if (!file.isFile() || !HashUtils.hash(file).equals(store.hashes.getProperty(name))) {
                    store.remove(name);
                    failed++;
                }
            }
            // Saved even when nothing failed.
            store.save(context);
            // For example, one listed name with no file logs "File check checked 1 files, 1
            // failed."
            LogDispatcher.log(new LogMessage(context, Log.INFO, "XFA:FileCheckTask",
                    "File check checked " + checked + " files, " + failed + " failed."), true);
        } catch (Exception e) {
            LogDispatcher.log(new LogMessage(context, "XFA:FileCheckTask", "File check failed: " + e.getMessage()), true);
        }
    }
}
