/*
 * Watches edits to the licence code preference. When the new value differs, ignoring case, from
 * Config.emailAddress, it logs the change and marks the app unlicensed, using the held fragment's
 * activity as context. It returns true in every case, so the edited value is stored either way.
 */
package settings;

import android.preference.Preference;

import logging.LogFactory;
import util.AppUtils;
import util.Config;

public final class LicenceChangeListener implements Preference.OnPreferenceChangeListener {

    public final SettingsFragment fragment;

    public LicenceChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        if (!newValue.toString().equalsIgnoreCase(Config.emailAddress)) {
            LogFactory.getLogger("XFA:SettingsFragment").info("Licence code changed, setting licence to false");

            AppUtils.setLicenced(fragment.getActivity(), false, false);
        }
        return true;
    }
}
