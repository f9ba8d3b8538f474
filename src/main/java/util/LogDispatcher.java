/*
 * Sends every LogMessage straight to android.util.Log under its own priority and tag. It also
 * holds one shared TaskRunner whose single-thread executor queues background tasks.
 */
package util;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tasks.LogMessage;

public final class LogDispatcher {
    public static final TaskRunner taskRunner = new TaskRunner();

    /**
     * Writes the message through android.util.Log. The flag is taken as callers pass it; every
     * message is written.
     */
    public static void log(LogMessage message, boolean flag) {
        // Log.println uses the message's priority as given, so INFO and ERROR entries keep their
        // levels.
        Log.println(message.level, message.tag, message.message);
    }

    /**
     * Runs background tasks one at a time, in the order queued.
     */
    public static final class TaskRunner {
        public final ExecutorService executor = Executors.newSingleThreadExecutor();
    }
}
