/*
 * Handles a click on the root certificate check preference by passing a new LeRootCaCheckEvent to
 * c_2.c().f and returning true, so the click counts as handled.
 */
package settings;

import android.preference.Preference;

import events.LeRootCaCheckEvent;
import s2.c_2;

public final class LeRootCaClickListener implements Preference.OnPreferenceClickListener {
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Check the LeRootCa
        c_2.c().f(new LeRootCaCheckEvent());
        return true;
    }
}
