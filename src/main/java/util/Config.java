/*
 * load copies three settings into static fields. It then registers a listener that re-reads all
 * three whenever any key in the default preferences changes. load must run before these fields are
 * read, or they keep their initial values.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The current stored settings that the settings screen compares new values with. load reads them
 * and keeps them following each change.
 */
public final class Config {
    public static String emailAddress = "";
    /** Milliseconds; the setting holds seconds. */
    public static long collectInterval;
    public static String splashScreenReplacement = "";

    // Shared preferences hold their listeners weakly.
    private static SharedPreferences.OnSharedPreferenceChangeListener listener;

    public static void load(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        read(preferences);
        // Any key change re-reads all three values, not just the key that changed.
        listener = (changed, key) -> read(changed);
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    private static void read(SharedPreferences preferences) {
        emailAddress = preferences.getString("emailAddress", "");
        // "300" becomes 300000. A stored value that is not a whole number throws
        // NumberFormatException out of read.
        collectInterval = Long.parseLong(preferences.getString("collectInterval", "0")) * 1000;
        splashScreenReplacement = preferences.getString("splashScreenReplacement", "");
    }
}
