package settings;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start, not a test: the host's part. It launches the launcher activity in Robolectric, lets
 * the main looper run, and prints each category of the screen with its items.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        // The device's external storage is mounted.
        for (File dir : RuntimeEnvironment.getApplication().getExternalFilesDirs(null)) {
            ShadowEnvironment.setExternalStorageState(dir, Environment.MEDIA_MOUNTED);
        }
        try (ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            PreferenceFragment fragment = (PreferenceFragment) controller.get().getFragmentManager()
                    .findFragmentById(android.R.id.content);
            PreferenceGroup screen = fragment.getPreferenceScreen();
            for (int i = 0; i < screen.getPreferenceCount(); i++) {
                PreferenceGroup category = (PreferenceGroup) screen.getPreference(i);
                System.out.println(category.getKey() + ": " + category.getTitle());
                for (int j = 0; j < category.getPreferenceCount(); j++) {
                    Preference item = category.getPreference(j);
                    System.out.println("    " + item.getKey() + ": " + item.getTitle() + " = " + show(item));
                }
            }
        }
    }

    private static String show(Preference item) {
        if (item instanceof ListPreference) {
            ListPreference list = (ListPreference) item;
            return list.getValue() + " " + Arrays.toString(list.getEntries());
        }
        if (item instanceof EditTextPreference) {
            return ((EditTextPreference) item).getText();
        }
        if (item instanceof CheckBoxPreference) {
            return String.valueOf(((CheckBoxPreference) item).isChecked());
        }
        return String.valueOf(item.getSummary());
    }
}
