/*
 * Launches the settings screen under different stored settings and resources. It checks which
 * categories and items the screen builds, the device-name default, and the internal-storage entry.
 * It also checks that an unknown storage choice is reset.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.os.Build;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceGroup;
import android.util.TypedValue;

import com.signage.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;

public class SettingsScreenTest extends ScreenTestBase {
    @Test
    public void schemaThreeScreenHasItsCategoriesDeviceNameAndInternalStorage() {
        SettingsFragment fragment = launch();

        // Schema 3 is read when no schemaVersion is stored, giving all four categories in this
        // order.
        assertEquals(Arrays.asList("pref_cat_lic", "pref_cat_cms", "pref_cat_store", "pref_cat_debug"), keys(fragment.getPreferenceScreen()));
        assertEquals(Build.MODEL, ((EditTextPreference) fragment.findPreference("displayName")).getText());
        ListPreference storage = (ListPreference) fragment.findPreference("externalStorageLocation");
        // The label carries a whole-number free percentage, for example "Internal Storage: 42%
        // free."
        assertTrue(storage.getEntries()[0].toString().matches("Internal Storage: \\d+% free\\."));
        // The first entry value is the files dir, the same path StorageTask falls back to.
        assertEquals(context.getFilesDir().getAbsolutePath(), storage.getEntryValues()[0]);
    }

    @Test
    public void schemaFourShowsItsOwnScreen() {
        // Stored before launch, since the activity reads it while building the screen.
        preferences().edit().putInt("schemaVersion", 4).commit();
        SettingsFragment fragment = launch();

        assertEquals(Arrays.asList("pref_cat_store", "pref_cat_debug"), keys(fragment.getPreferenceScreen()));
        assertEquals(Arrays.asList("externalStorageLocation", "splashScreenReplacement", "hardwareKey"),
                keys((PreferenceGroup) fragment.findPreference("pref_cat_store")));
    }

    @Test
    public void storedChoiceNotInTheListBecomesInternalStorage() {
        // A path that is not among the offered locations; it is expected to become the first,
        // internal entry.
        preferences().edit().putString("externalStorageLocation", "/storage/gone").commit();
        launch();

        assertEquals(context.getFilesDir().getAbsolutePath(), preferences().getString("externalStorageLocation", null));
    }

    @Test
    @Config(shadows = PasswordDisabled.class)
    public void disabledItemIsRemovedFromItsCategory() {
        SettingsFragment fragment = launch();

        // With the password item switched off, only the licence code remains in its category.
        assertEquals(Arrays.asList("emailAddress"), keys((PreferenceGroup) fragment.findPreference("pref_cat_lic")));
        assertNull(fragment.findPreference("settingsPassword"));
    }

    private static List<String> keys(PreferenceGroup group) {
        List<String> keys = new ArrayList<>();
        // Collects keys in the order the group holds its items.
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            keys.add(group.getPreference(i).getKey());
        }
        return keys;
    }

    /** Resources whose prefs_password_enabled is false. */
    @Implements(Resources.class)
    public static class PasswordDisabled extends ShadowResources {
        /**
         * Robolectric injects here the real Resources instance that this shadow wraps.
         */
        @RealObject
        private Resources resources;

        @Implementation
        protected boolean getBoolean(int id) {
            TypedValue value = new TypedValue();
            resources.getValue(id, value, true);
            // Reads the real resource and treats non-zero data as true. The one exception is
            // prefs_password_enabled, which always reads false.
            return id != R.bool.prefs_password_enabled && value.data != 0;
        }
    }
}
