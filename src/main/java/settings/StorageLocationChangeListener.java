/*
 * On a choice that differs from the stored one, it stores the new value, then posts a move from
 * the old path to the new one, followed by a storage refresh. Choosing the stored value again
 * posts nothing.
 */
package settings;

import android.preference.ListPreference;
import android.preference.Preference;

import events.LibraryMoveEvent;
import events.StorageRefreshEvent;
import s2.c_2;

/**
 * Moves the library when another storage location (externalStorageLocation) is chosen.
 */
public final class StorageLocationChangeListener implements Preference.OnPreferenceChangeListener {

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String current = preference.getSharedPreferences().getString(preference.getKey(), null);
        // Compared as text, so a value equal to the stored one produces no events.
        String target = newValue.toString();

        if (!target.equals(current)) {
            // Stored first, so that the storage refresh reads the new location.
            ((ListPreference) preference).setValue(target);
            c_2.c().f(new LibraryMoveEvent(current, target));
            c_2.c().f(new StorageRefreshEvent());
        }
        // Always accepts, so the caller stores the value too; for a changed value this stores it a
        // second time.
        return true;
    }
}
