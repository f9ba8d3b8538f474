/*
 * Reads the chosen library path, falling back to the app's files dir when none is stored, and logs
 * that path's free and total space.
 */
package tasks;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;

import util.LogDispatcher;

/**
 * Logs the free space of the chosen library location.
 */
public final class StorageTask implements Runnable {
    public LogDispatcher.TaskRunner runner;
    private final Context context;

    public StorageTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        String location = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("externalStorageLocation", context.getFilesDir().getAbsolutePath());
        File folder = new File(location);
        // Integer division by 1048576 gives whole mebibytes rounded down, so 1572864 bytes logs as
        // 1 MB. A path that names no partition reports 0 for both figures.
        LogDispatcher.log(new LogMessage(context, Log.INFO, "XFA:StorageTask", "Library location " + location + ": "
                + folder.getFreeSpace() / 1048576 + " MB free of " + folder.getTotalSpace() / 1048576 + " MB."), true);
    }
}
