/*
 * Finds the key anywhere in the fragment's screen, then removes that item from the given category
 * only.
 */
package helpers;

import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;

public final class PreferenceHelper {
    /**
     * Removes the item with this key from the category.
     */
    public static void removePreference(PreferenceFragment fragment, String key, PreferenceCategory category) {
        category.removePreference(fragment.findPreference(key));
    }
}
