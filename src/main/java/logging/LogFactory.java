/*
 * Hands out a new Logger on every call. The Logger writes info and error lines to android.util.Log
 * under a fixed tag; error runs its arguments through String.format first.
 */
package logging;

import android.util.Log;

public final class LogFactory {
    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    /**
     * Writes through android.util.Log under its tag.
     */
    public static final class Logger {
        private final String tag;

        Logger(String tag) {
            this.tag = tag;
        }

        public void info(String message) {
            Log.i(tag, message);
        }

        public void error(String format, Object... args) {
            Log.e(tag, String.format(format, args));
        }
    }
}
