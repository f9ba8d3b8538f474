/*
 * Builds the settings screen and carries out the actions started from it. onCreate loads one of
 * two preference layouts according to the schema version, removes each preference whose resource
 * flag is false, and attaches listeners for the licence code, the collection interval alarm, the
 * storage location list, the splash image picker and the debug checks. Picking a splash image
 * returns through onActivityResult with request code 1, which copies the image into SplashStore
 * and records its name under splashScreenReplacement. The su and root certificate checks each
 * answer with a result event, and a handler for that event writes the message into the matching
 * preference summary.
 */
package settings;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.google.common.base.Strings;
import com.google.common.io.Files;
import com.signage.app.R;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import certificates.LetsEncryptRootCa;
import events.LeRootCaCheckEvent;
import events.LeRootCaResultEvent;
import events.LibraryMoveEvent;
import events.StorageRefreshEvent;
import events.SuCheckEvent;
import events.SuResultEvent;
import helpers.PreferenceHelper;
import logging.LogFactory;
import s2.c_2;
import storage.StorageInfo;
import t2.b_2.p_2;
import tasks.FileCheckTask;
import tasks.LogMessage;
import tasks.StorageTask;
import util.AppUtils;
import util.Config;
import util.HashUtils;
import util.LogDispatcher;

import uk.org.xibo.alarms.LicenceServiceReceiver;

public final class SettingsFragment extends PreferenceFragment {
    /**
     * Queries the content resolver for the "_data" column of the URI and returns that column from
     * the first row, or null when the query gives no cursor. The finally block closes the cursor
     * even when reading fails, and getColumnIndexOrThrow throws IllegalArgumentException if the
     * column is absent. The only caller shown, onActivityResult, catches that exception.
     */
    public final String getPathFromUri(final Uri uri) {
        String result;

        String[] projection = { "_data" };
        Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                int columnIndex = cursor.getColumnIndexOrThrow("_data");
                cursor.moveToFirst();
                result = cursor.getString(columnIndex);
            } finally {
                cursor.close();
            }
        } else {
            result = null;
        }

        return result;
    }

     /**
      * Only request code 1 is handled, the code the splash chooser in onCreate starts with, and
      * other results are ignored. The first try block resolves a file path and the second copies
      * the file into SplashStore. Each block returns or clears the setting on failure, so an
      * exception never leaves onActivityResult.
      */
     @Override
     public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
         if (requestCode == 1) {
             String path;
             try {
                 // A cancelled or failed pick clears the splash replacement rather than keeping the
                 // old name.
                 if (resultCode != Activity.RESULT_OK) {
                     // Reset the setting
                     SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                     SharedPreferences.Editor editor = sharedPreferences.edit();
                     editor.putString("splashScreenReplacement", "");
                     // commit writes synchronously, so the cleared value is already stored when
                     // the method returns.
                     editor.commit();

                     return;
                 }

                 // Work out the path the user selected
                 Uri uri = data.getData();
                 // getPath on a content URI gives the URI's path part, not always a real file
                 // path, so it is used only when the resolver returns null. If data or its URI is
                 // null, the exception is caught below and the method returns without changing any
                 // preference.
                 String directUriPath = uri.getPath();
                 String uriPath = getPathFromUri(uri);
                 path = (uriPath != null) ? uriPath : directUriPath;
             } catch (Exception e) {
                 // The selection could not be read, nothing to save
                 return;
             }

             try {
                 // Copy the file to internal storage
                 Context context = getActivity().getApplicationContext();
                 // The store is kept in step with the files on disk: remove the old name, add the
                 // new name with its hash, then save.
                 SplashStore splashStore = SplashStore.getInstance(context);

                 File file = new File(path);
                 String filename = file.getName();

                 // If we already have a file in the store that isn't the hardcoded filename, remove it.
                 if (!Config.splashScreenReplacement.equals("")) {
                     File previousFile = SplashStore.getFile(context, Config.splashScreenReplacement);
                     // The result of delete is not checked, so an old file that is already gone
                     // does not stop the new copy.
                     previousFile.delete();
                     splashStore.remove(previousFile.getName());
                 }

                 // Copy the new file
                 File newFile = SplashStore.getFile(context, filename);
                 // Guava's Files.copy overwrites newFile if it exists. If the picked image has the
                 // same name as the previous one, that file was deleted just above and is written
                 // again here.
                 Files.copy(file, newFile);
                 // The hash is computed from the stored copy, so it describes the bytes actually
                 // kept in the store.
                 splashStore.add(filename, HashUtils.hash(newFile));
                 splashStore.save(context);

                 // Set the preferences item so it gets shown
                 SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                 SharedPreferences.Editor editor = sharedPreferences.edit();
                 // Only the bare file name is stored, the same form that SplashStore.getFile is
                 // given above.
                 editor.putString("splashScreenReplacement", filename);
                 editor.commit();
             } catch (Exception e) {
                 // Log the error
                 try {
                     // The old file may already be deleted, so the setting no longer names it.
                     SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                     editor.putString("splashScreenReplacement", "");
                     editor.commit();

                     // Failures here are swallowed so a failed save never throws out of
                     // onActivityResult.
                     LogDispatcher.log(new LogMessage(getActivity().getApplicationContext(), "XFA:SettingsFragment", "Unable to save splash screen file"), true);
                 } catch (Exception ignored) {
                 }
             }
         }
     }

    /**
     * Work happens in a fixed order: choose the layout, strip disabled items category by category,
     * then attach listeners. Each removePreference call is given the category that the key was
     * looked up in.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register for events
        c_2.c().j(this);

        final Resources resources = getResources();

        Context context = getActivity().getApplicationContext();

        // A schema above 3 loads preferences_v4 and skips the licence and CMS trimming entirely. A
        // schema of 3 or below loads the older layout, then trims pref_cat_lic and pref_cat_cms.
        if (AppUtils.getSchemaVersion(context, true) > 3) {
            // Get the hardcoded settings from the v4 preference XML
            addPreferencesFromResource(R.xml.preferences_v4);
        } else {
            // Get the hardcoded settings from the preference XML
            addPreferencesFromResource(R.xml.preferences);

            // Get the Licence Info section
            PreferenceCategory prefCategory = (PreferenceCategory) getPreferenceScreen().findPreference("pref_cat_lic");

            // EmailAddress
            if (!resources.getBoolean(R.bool.prefs_email_address_enabled)) {
                PreferenceHelper.removePreference(SettingsFragment.this, "emailAddress", prefCategory);
            } else {
                // Give it a preference change listener that resets the licence if the licence code has changed
                EditTextPreference emailPreference = (EditTextPreference) getPreferenceManager().findPreference("emailAddress");
                // The listener is attached only when the field is kept, and each edit that no
                // longer matches Config.emailAddress clears the licensed state.
                emailPreference.setOnPreferenceChangeListener(new LicenceChangeListener(this));
            }

            // Settings Password
            if (!resources.getBoolean(R.bool.prefs_password_enabled)) {
                PreferenceHelper.removePreference(SettingsFragment.this, "settingsPassword", prefCategory);
            }

            // Get the CMS settings section
            prefCategory = (PreferenceCategory) getPreferenceScreen().findPreference("pref_cat_cms");

            // DisplayName
            if (!resources.getBoolean(R.bool.prefs_display_name_enabled)) {
                PreferenceHelper.removePreference(SettingsFragment.this, "displayName", prefCategory);
            } else {
                EditTextPreference displayNamePreference = (EditTextPreference) getPreferenceScreen().findPreference("displayName");

                // Add default device name
                if (Strings.isNullOrEmpty(displayNamePreference.getText())) {
                    // A null or empty display name defaults to Build.MODEL, and setText on an
                    // EditTextPreference also persists that value.
                    displayNamePreference.setText(Build.MODEL);
                }
            }

            // CollectionInterval
            if (!resources.getBoolean(R.bool.prefs_collection_interval_enabled)) {
                PreferenceHelper.removePreference(SettingsFragment.this, "collectInterval", prefCategory);
            } else {
                // The list values are whole seconds held as strings, and they are multiplied by
                // 1000 so they can be compared with Config.collectInterval in milliseconds.
                // Example: choosing "300" gives 300000. If that equals Config.collectInterval
                // nothing changes; otherwise a repeating alarm for LicenceServiceReceiver is set
                // to fire now and then every 300000 ms.
                final ListPreference pref = (ListPreference) getPreferenceManager().findPreference("collectInterval");

                pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    public boolean onPreferenceChange(Preference prefChanged, Object newValue) {
                        if (Integer.parseInt(newValue.toString()) * 1000 != Config.collectInterval) {
                            Intent intent = new Intent(getActivity(), LicenceServiceReceiver.class);
                            // Request code 0 with FLAG_UPDATE_CURRENT matches the same
                            // PendingIntent on each change, so setRepeating replaces the earlier
                            // schedule instead of adding a second one.
                            PendingIntent pIntent = PendingIntent.getBroadcast(getActivity(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            AlarmManager mgr = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                            // An RTC alarm does not wake the device, and its first run is at the
                            // current time.
                            mgr.setRepeating(AlarmManager.RTC, Calendar.getInstance().getTimeInMillis(), Integer.parseInt(newValue.toString()) * 1000, pIntent);
                        }

                        // Returning true lets the new value be saved whether or not the alarm was
                        // rescheduled.
                        return true;
                    }
                });
            }

            // CMS Address
            if (!resources.getBoolean(R.bool.prefs_cms_address_enabled)) {
                PreferenceHelper.removePreference(SettingsFragment.this, "serverAddress", prefCategory);
            }

            // CMS Key
            if (!resources.getBoolean(R.bool.prefs_cms_key_enabled)) {
                PreferenceHelper.removePreference(SettingsFragment.this, "serverKey", prefCategory);
            }

            // Hardware
            if (!resources.getBoolean(R.bool.prefs_cms_hardware_key_enabled)) {
                PreferenceHelper.removePreference(SettingsFragment.this, "hardwareKey", prefCategory);
            }

            // Stats Enabled
            if (!resources.getBoolean(R.bool.prefs_stats_enabled_enabled)) {
                PreferenceHelper.removePreference(SettingsFragment.this, "statsEnabled", prefCategory);
            }
        }

        // External Storage Location
        PreferenceCategory storageCategory = (PreferenceCategory) getPreferenceScreen().findPreference("pref_cat_store");
        if (!resources.getBoolean(R.bool.prefs_external_storage_location_enabled)) {
            PreferenceHelper.removePreference(this, "externalStorageLocation", storageCategory);
        } else {
            // Populate the storage global with information available
            Context applicationContext = getActivity().getApplicationContext();
            // The shared list is rebuilt and validated under a lock on StorageOptions.class, so
            // other code that synchronizes on that class never sees it half-filled.
            synchronized (StorageOptions.class) {
                // The list is cleared first so that reopening settings does not duplicate entries.
                StorageOptions.storages.clear();

                // Internal storage
                File filesDir = applicationContext.getFilesDir();
                StorageInfo internalStorage = new StorageInfo();
                // The sizes are held as doubles so the ratio keeps its fraction, where long
                // division would give 0 for anything short of full. Example: 3.2 GB free of 16 GB
                // gives Math.round(20.0), which is 20. A total of 0 gives NaN, and Math.round
                // turns that into 0.
                double internalFree = filesDir.getFreeSpace();
                double internalTotal = filesDir.getTotalSpace();
                internalStorage.label = "Internal Storage: " + Math.round(internalFree / internalTotal * 100.0) + "% free.";
                internalStorage.path = filesDir.getAbsolutePath();
                StorageOptions.storages.add(internalStorage);

                // Every mounted and writable external location
                for (File file : applicationContext.getExternalFilesDirs(null)) {
                    if (file != null && Environment.getStorageState(file).equals(Environment.MEDIA_MOUNTED)
                            && file.isDirectory() && file.canWrite()) {
                        StorageInfo externalStorage = new StorageInfo();
                        // The app-specific suffix is stripped only for the label, so
                        // /storage/sdcard1/Android/data/<package>/files is shown as
                        // /storage/sdcard1. The stored path keeps the full app directory.
                        String location = file.getAbsolutePath()
                                .replace("/Android/data/" + AppUtils.getPackageName(applicationContext) + "/files", "");
                        double externalFree = file.getFreeSpace();
                        double externalTotal = file.getTotalSpace();
                        externalStorage.label = "External Storage " + location + ": "
                                + Math.round(externalFree / externalTotal * 100.0) + "% free.";
                        externalStorage.path = file.getAbsolutePath();
                        StorageOptions.storages.add(externalStorage);
                    } else {
                        LogDispatcher.log(new LogMessage(applicationContext, 2, "XFA:StorageOptions",
                                "Ignoring un-writable point: "
                                        + (file == null ? "Null location from getExternalFilesDirs()" : file.getAbsolutePath())), true);
                    }
                }

                // validateSelection runs while the lock is still held, against the list just
                // built.
                StorageOptions.validateSelection(applicationContext);
            }

            ListPreference storageOptions = (ListPreference) getPreferenceScreen().findPreference("externalStorageLocation");

            // Labels become the visible entries and paths the stored values, both in list order,
            // so entry i and value i always describe the same storage.
            String[] entries = new String[StorageOptions.storages.size()];
            for (int i = 0; i < StorageOptions.storages.size(); i++) {
                entries[i] = StorageOptions.storages.get(i).label;
            }
            storageOptions.setEntries(entries);

            String[] values = new String[StorageOptions.storages.size()];
            for (int i = 0; i < StorageOptions.storages.size(); i++) {
                values[i] = StorageOptions.storages.get(i).path;
            }
            storageOptions.setEntryValues(values);
            storageOptions.setOnPreferenceChangeListener(new StorageLocationChangeListener());
        }

        // Replace Splash
        if (!resources.getBoolean(R.bool.prefs_replace_splash_enabled)) {
            PreferenceHelper.removePreference(SettingsFragment.this, "splashScreenReplacement", storageCategory);
        } else {
            // The listener opens a system chooser over apps that can supply any image type. Its
            // result arrives in onActivityResult under request code 1.
            Preference pref = getPreferenceManager().findPreference("splashScreenReplacement");

            pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(final Preference preference) {
                    // Create intent to Open Image applications like Gallery, Google Photos
                    Intent galleryIntent = new Intent();
                    galleryIntent.setType("image/*");
                    galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

                    startActivityForResult(Intent.createChooser(galleryIntent, "Select Image"), 1);

                    return true;
                }
            });
        }

        // This is the same split as the first schema test, since above 3 and at least 4 agree for
        // whole numbers. Here the newer schema only rechecks hardwareKey in the storage category,
        // while older schemas trim the display and update items instead.
        if (AppUtils.getSchemaVersion(getActivity().getApplicationContext(), true) >= 4) {
            // Hardware
            if (!resources.getBoolean(R.bool.prefs_cms_hardware_key_enabled)) {
                PreferenceHelper.removePreference(SettingsFragment.this, "hardwareKey", storageCategory);
            }
        } else {
            // Orientation
            if (!resources.getBoolean(R.bool.prefs_orientation_enabled)) {
                PreferenceHelper.removePreference(SettingsFragment.this, "orientation", storageCategory);
            }
            // Start on boot
            if (!resources.getBoolean(R.bool.prefs_start_on_boot_enabled)) {
                PreferenceHelper.removePreference(SettingsFragment.this, "startOnBoot", storageCategory);
            }
            // Action bar mode
            if (!resources.getBoolean(R.bool.prefs_action_bar_mode_enabled)) {
                PreferenceHelper.removePreference(SettingsFragment.this, "actionBarMode", storageCategory);
            }
            // Action bar display duration
            if (!resources.getBoolean(R.bool.prefs_action_bar_duration_enabled)) {
                PreferenceHelper.removePreference(SettingsFragment.this, "actionBarDisplayDuration", storageCategory);
            }
            // Screen Dimensions
            if (!resources.getBoolean(R.bool.prefs_prefs_screen_dimensions_enabled)) {
                PreferenceHelper.removePreference(SettingsFragment.this, "screenDimensions", storageCategory);
            }
            // Expire modified layouts
            if (!resources.getBoolean(R.bool.prefs_expire_modified_layouts_enabled)) {
                PreferenceHelper.removePreference(SettingsFragment.this, "expireModifiedLayouts", storageCategory);
            }
            // Update Start Window
            if (!resources.getBoolean(R.bool.prefs_update_start_time_enabled)) {
                PreferenceHelper.removePreference(SettingsFragment.this, "updateStartWindow", storageCategory);
            }
            // Update End Window
            if (!resources.getBoolean(R.bool.prefs_update_end_time_enabled)) {
                PreferenceHelper.removePreference(SettingsFragment.this, "updateEndWindow", storageCategory);
            }
        }

        // Debug section
        PreferenceCategory debugCategory = (PreferenceCategory) getPreferenceScreen().findPreference("pref_cat_debug");

        // Check Su
        if (!resources.getBoolean(R.bool.prefs_check_su_enabled)) {
            PreferenceHelper.removePreference(SettingsFragment.this, "checkSu", debugCategory);
        } else {
            // SuClickListener constructs a SuCheckEvent. This fragment's handler for that type
            // answers with a SuResultEvent, and the handler for that event writes the message into
            // this preference's summary.
            Preference pref = findPreference("checkSu");
            pref.setOnPreferenceClickListener(new SuClickListener());
        }

        // Check LetsEncrypt Root CA
        if (!resources.getBoolean(R.bool.prefs_check_lerootca_enabled)) {
            PreferenceHelper.removePreference(SettingsFragment.this, "checkLeRootCa", debugCategory);
        } else {
            Preference pref = findPreference("checkLeRootCa");
            // The root certificate check makes the same round trip, using LeRootCaCheckEvent and
            // LeRootCaResultEvent.
            pref.setOnPreferenceClickListener(new LeRootCaClickListener());
        }

        // Install with ADB Enabled
        if (!resources.getBoolean(R.bool.prefs_install_with_adb_enabled)) {
            PreferenceHelper.removePreference(SettingsFragment.this, "installWithAdb", debugCategory);
        }

        // Check Date Time on Start
        if (!resources.getBoolean(R.bool.prefs_check_datetime_on_start_enabled)) {
            PreferenceHelper.removePreference(SettingsFragment.this, "checkDateTimeOnStart", debugCategory);
        }

        // Restart Wifi on connection failure
        if (!resources.getBoolean(R.bool.prefs_restart_wifi_on_connection_failure_enabled)) {
            PreferenceHelper.removePreference(SettingsFragment.this, "restartWifiOnConnectionFailure", debugCategory);
        }

        // Old Schema only options
        if (AppUtils.getSchemaVersion(getActivity().getApplicationContext(), true) == 3) {
            // Auto Restart
            if (!resources.getBoolean(R.bool.prefs_auto_restart_enabled)) {
                PreferenceHelper.removePreference(SettingsFragment.this, "autoRestart", debugCategory);
            }

            // Start on boot delay
            if (!resources.getBoolean(R.bool.prefs_start_on_boot_delay_enabled)) {
                PreferenceHelper.removePreference(SettingsFragment.this, "startOnBootDelay", debugCategory);
            }

            // Blacklist Video
            if (!resources.getBoolean(R.bool.prefs_debug_blacklist_video_enabled)) {
                PreferenceHelper.removePreference(SettingsFragment.this, "blacklistVideo", debugCategory);
            }

            // Store HTML on Internal Storage
            if (!resources.getBoolean(R.bool.prefs_store_html_on_internal_storage_enabled)) {
                PreferenceHelper.removePreference(SettingsFragment.this, "storeHtmlOnInternal", debugCategory);
            }

            // Maxiumum age of logs
            if (!resources.getBoolean(R.bool.prefs_max_log_age_enabled)) {
                PreferenceHelper.removePreference(SettingsFragment.this, "maxLogAge", debugCategory);
            }

            // Screen Shot Intent
            if (!resources.getBoolean(R.bool.prefs_screenshot_intent_enabled)) {
                PreferenceHelper.removePreference(SettingsFragment.this, "screenShotIntent", debugCategory);
            }

            // Webview Plugin State
            if (!resources.getBoolean(R.bool.prefs_webview_plugin_state_enabled)) {
                PreferenceHelper.removePreference(SettingsFragment.this, "webViewPluginState", debugCategory);
            }

            // Hardware accelerate Webview
            if (!resources.getBoolean(R.bool.prefs_hardware_accelerate_webview_state_enabled)) {
                PreferenceHelper.removePreference(SettingsFragment.this, "hardwareAccelerateWebViewMode", debugCategory);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Counterpart of c_2.c().j(this) in onCreate, which runs once per fragment, so the
        // handlers stay registered while the screen is stopped and restarted.
        c_2.c().l(this);
        super.onDestroy();
    }

    /**
     * Chooses one of three summary strings. A build flagged is_system_uid reports that sh is
     * available without any further test. Otherwise the result of p_2.a() decides between su
     * available and su not available.
     */
    public void onEventAsync(SuCheckEvent event) {
        if (getResources().getBoolean(R.bool.is_system_uid)) {
            c_2.c().f(new SuResultEvent(getString(R.string.pref_sh_available)));
        } else if (p_2.a()) {
            c_2.c().f(new SuResultEvent(getString(R.string.pref_su_available)));
        } else {
            c_2.c().f(new SuResultEvent(getString(R.string.pref_su_not_available)));
        }
    }

    /**
     * Both tasks are handed to the executor of LogDispatcher.taskRunner, the storage refresh first
     * and then the file check. Each task's runner field is set to that runner just before it is
     * submitted.
     */
    public void onEventBackgroundThread(StorageRefreshEvent event) {
        // Refresh the storage information
        StorageTask storageTask = new StorageTask(getActivity().getApplicationContext());
        (storageTask.runner = LogDispatcher.taskRunner).executor.execute(storageTask);

        // Run a file check
        FileCheckTask fileCheckTask = new FileCheckTask(getActivity().getApplicationContext());
        (fileCheckTask.runner = LogDispatcher.taskRunner).executor.execute(fileCheckTask);
    }

    public void onEventMainThread(SuResultEvent event) {
        try {
            // event.message is one of the three strings chosen in onEventAsync(SuCheckEvent).
            Preference pref = findPreference("checkSu");
            pref.setSummary(event.message);
        } catch (NullPointerException ignored) {
            // The preference may no longer be found once the user has left settings
        }
    }

    public void onEventMainThread(LeRootCaResultEvent event) {
        try {
            // The message is either a status string or, when the check threw, that exception's
            // message.
            Preference pref = findPreference("checkLeRootCa");
            pref.setSummary(event.message);
        } catch (NullPointerException ignored) {
            // See same exception above
        }
    }

    /**
     * isInstalled is a static check made before any install, and install needs the instance built
     * from the application context. Any exception, including one from install, is logged and its
     * message is posted as the result, so the summary shows the error text.
     */
    public void onEventAsync(LeRootCaCheckEvent event) {
        try {
            LetsEncryptRootCa rootCa = new LetsEncryptRootCa(getActivity().getApplicationContext());

            if (!LetsEncryptRootCa.isInstalled()) {
                // Attempt to install
                rootCa.install();
                c_2.c().f(new LeRootCaResultEvent(getString(R.string.pref_lerootca_installed)));
            } else {
                c_2.c().f(new LeRootCaResultEvent(getString(R.string.pref_lerootca_available)));
            }

        } catch (Exception e) {
            LogFactory.getLogger("XFA:SettingsFragment").error("Error checking LetsEncrypt Root CA from settings: %s", e.getMessage());
            c_2.c().f(new LeRootCaResultEvent(e.getMessage()));
        }
    }

    /**
     * Each non-hidden entry is moved from event.source to event.target by copying and then
     * deleting. A move counts as failed when the copy throws IOException or delete returns false.
     * Example: 10 files with one failed copy logs "Library move moved 10,1 failures.", where the
     * first number counts the files tried, not the files moved.
     */
    public void onEventBackgroundThread(LibraryMoveEvent event) {
        int failures = 0;

        // Get a list of files in the source location
        File[] files = new File(event.source).listFiles(new HiddenFileFilter());
        for (File file : files) {
            // Copy the file, then remove the original
            boolean result = false;

            try {
                File fileDestination = new File(event.target, file.getName());
                Files.copy(file, fileDestination);
                // delete is reached only after the copy returns, so a failed copy leaves the
                // original in place.
                result = file.delete();
            } catch (IOException ignored) {

            }

            // Count the failed moves
            if (!result)
                failures++;
        }

        LogDispatcher.log(new LogMessage(getActivity().getApplicationContext(), 2, "setStorageLocation", "Library move moved " + files.length + "," + failures + " failures."), true);
    }
}
