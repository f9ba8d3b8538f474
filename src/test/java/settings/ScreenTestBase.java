/*
 * Starts the settings activity the way the app does, and lets tests set items as a confirmed
 * dialog would. It also provides a wait that repeatedly idles the main looper until background
 * work is done, and a count of captured log lines. The controller field links launch with the
 * @After hook. That hook closes the activity and drains the looper so nothing queued reaches the
 * next test.
 */
package settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the launcher activity as the app does, and sets items as their dialogs do.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    protected final Context context = RuntimeEnvironment.getApplication();
    protected ActivityController<SettingsActivity> controller;

    /** Mounts the device's external storage, then starts the launcher activity. */
    protected SettingsFragment launch() {
        for (File dir : context.getExternalFilesDirs(null)) {
            // Done before setup, because the activity builds its screen while it is being set up.
            ShadowEnvironment.setExternalStorageState(dir, Environment.MEDIA_MOUNTED);
        }
        // setup takes the activity through create, start and resume, so the fragment transaction
        // is committed; idle then runs whatever was posted.
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        idle();
        // SettingsActivity placed the fragment in android.R.id.content.
        return (SettingsFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
    }

    @After
    public void closeActivity() {
        // Null when a test never launched the activity.
        if (controller != null) {
            controller.close();
        }
        idle();
    }

    protected SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the item's dialog does when closed with OK. */
    protected static void choose(Preference item, String value) {
        // As a dialog does, the value is stored only if the listener accepts it. The item must
        // have a listener, and any item that is not a list is treated as an EditTextPreference.
        if (item.getOnPreferenceChangeListener().onPreferenceChange(item, value)) {
            if (item instanceof ListPreference) {
                ((ListPreference) item).setValue(value);
            } else {
                ((EditTextPreference) item).setText(value);
            }
        }
    }

    /** Runs the main looper until the background work makes the condition true. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives background work up to 20 seconds, polling every 20 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Idling after each sleep delivers main-thread callbacks that the background work
            // posted.
            idle();
        }
    }

    protected static long logged(String text) {
        // Counts every captured entry whose message contains the text, so a repeated line counts
        // each time.
        return ShadowLog.getLogs().stream().filter(log -> log.msg.contains(text)).count();
    }
}
