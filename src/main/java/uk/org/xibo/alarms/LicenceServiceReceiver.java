/*
 * Each time it receives a broadcast, it reads the code stored under emailAddress and passes it to
 * LicenceServer.check. It then commits the boolean answer to the licenced setting and logs it.
 */
package uk.org.xibo.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import licence.LicenceServer;
import logging.LogFactory;
import util.AppUtils;

/**
 * Runs the licence check each time the collection alarm fires, and stores its answer.
 */
public final class LicenceServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing code is passed on as an empty string, never as null.
        String licenceCode = PreferenceManager.getDefaultSharedPreferences(context).getString("emailAddress", "");
        boolean licenced = LicenceServer.check(licenceCode);
        // Passing true makes the write synchronous, so the flag is on disk before onReceive
        // returns.
        AppUtils.setLicenced(context, licenced, true);
        LogFactory.getLogger("XFA:LicenceServiceReceiver").info("Licence check: licenced " + licenced);
    }
}
