/*
 * An immutable log entry of priority, tag and text. The three-argument constructor sets the
 * priority to Log.ERROR. Both constructors accept a context but do not keep it.
 */
package tasks;

import android.content.Context;
import android.util.Log;

/**
 * A log line; level is an android.util.Log priority, ERROR when none is given.
 */
public final class LogMessage {
    public final int level;
    public final String tag;
    public final String message;

    public LogMessage(Context context, String tag, String message) {
        this(context, Log.ERROR, tag, message);
    }

    public LogMessage(Context context, int level, String tag, String message) {
        this.level = level;
        this.tag = tag;
        this.message = message;
    }
}
