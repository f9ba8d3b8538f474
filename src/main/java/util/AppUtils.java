/*
 * Static helpers over the default shared preferences and the context: reading the schema version,
 * writing the licenced flag, and returning the package name.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class AppUtils {
    /**
     * The stored settings schema version, 3 when none is stored. The flag is taken as callers pass
     * it; the stored setting is read either way.
     */
    public static int getSchemaVersion(Context context, boolean flag) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("schemaVersion", 3);
    }

    /**
     * Stores the licence flag, written at once when commit is true and in the background otherwise.
     */
    public static void setLicenced(Context context, boolean licenced, boolean commit) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("licenced", licenced);
        if (commit) {
            // commit blocks the calling thread until the write finishes.
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
