/*
 * Walks the launched activity's preference screen two levels deep, printing each category's key
 * and title, then each item's key, title and current value as rendered by show.
 */
package settings;

import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;

import java.util.Arrays;

import org.junit.Test;

/**
 * The start, not a test: the host's part. It launches the launcher activity in Robolectric as
 * ScreenTestBase does (external storage mounted, main looper run), and prints each category of
 * the screen with its items.
 */
public class StartExample extends ScreenTestBase {
    @Test
    public void start() {
        PreferenceGroup screen = launch().getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            // Every direct child of the screen is cast to PreferenceGroup, so a plain preference
            // at the top level would end the run with a ClassCastException.
            PreferenceGroup category = (PreferenceGroup) screen.getPreference(i);
            System.out.println(category.getKey() + ": " + category.getTitle());
            for (int j = 0; j < category.getPreferenceCount(); j++) {
                Preference item = category.getPreference(j);
                System.out.println("    " + item.getKey() + ": " + item.getTitle() + " = " + show(item));
            }
        }
    }

    private static String show(Preference item) {
        if (item instanceof ListPreference) {
            ListPreference list = (ListPreference) item;
            // A list prints its stored value followed by all entry labels; for example, value 2
            // with entries A and B prints "2 [A, B]".
            return list.getValue() + " " + Arrays.toString(list.getEntries());
        }
        if (item instanceof EditTextPreference) {
            return ((EditTextPreference) item).getText();
        }
        if (item instanceof CheckBoxPreference) {
            return String.valueOf(((CheckBoxPreference) item).isChecked());
        }
        // Other types fall back to their summary, and a missing summary prints as "null" rather
        // than failing.
        return String.valueOf(item.getSummary());
    }
}
