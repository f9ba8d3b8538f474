/*
 * Handles a click on the su check preference by passing a new SuCheckEvent to c_2.c().f and
 * returning true.
 */
package settings;

import android.preference.Preference;

import events.SuCheckEvent;
import s2.c_2;

public final class SuClickListener implements Preference.OnPreferenceClickListener {
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Check for su access
        c_2.c().f(new SuCheckEvent());
        return true;
    }
}
