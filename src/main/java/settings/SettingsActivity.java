/*
 * Reads the stored settings into Config first, so the settings fragment sees current values when
 * it is built.
 */
package settings;

import android.app.Activity;
import android.os.Bundle;

import util.Config;

/**
 * The launcher activity: loads the settings, then shows the settings screen.
 */
public final class SettingsActivity extends Activity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config.load(this);
        // On recreation the fragment manager restores the fragment itself; replacing it would
        // throw away the restored one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }
}
