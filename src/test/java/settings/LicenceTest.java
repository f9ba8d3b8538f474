/*
 * Checks that editing the licence code clears the licenced flag only when the code really changes,
 * ignoring case. It also checks that a new collect interval schedules a repeating alarm aimed at
 * LicenceServiceReceiver. Firing that alarm then stores the check's answer.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.preference.Preference;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import uk.org.xibo.alarms.LicenceServiceReceiver;

public class LicenceTest extends ScreenTestBase {
    @Test
    public void changedLicenceCodeClearsTheLicence() {
        preferences().edit().putString("emailAddress", "code-1").putBoolean("licenced", true).commit();
        Preference code = launch().findPreference("emailAddress");

        // Differs from the stored "code-1" only in case, so the flag stays set.
        choose(code, "CODE-1");
        assertTrue(preferences().getBoolean("licenced", false));
        // A different code clears the flag.
        choose(code, "code-2");
        assertFalse(preferences().getBoolean("licenced", true));

        // The comparison follows the stored code.
        preferences().edit().putBoolean("licenced", true).commit();
        // "CODE-2" matches the now stored "code-2" ignoring case, so the flag is left true.
        choose(code, "CODE-2");
        assertTrue(preferences().getBoolean("licenced", false));
    }

    @Test
    public void newCollectIntervalSchedulesTheLicenceCheck() {
        preferences().edit().putBoolean("licenced", true).commit();
        Preference interval = launch().findPreference("collectInterval");
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));

        choose(interval, "300");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 300 seconds becomes a 300000 ms repeat interval.
        assertEquals(300000, alarm.getIntervalMs());
        assertEquals(LicenceServiceReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        choose(interval, "300");
        // The same interval again schedules nothing new, so the next alarm is still the same
        // object.
        assertSame(alarm, alarms.peekNextScheduledAlarm());

        alarms.fireAlarm(alarm);
        // Idling delivers the alarm's broadcast to the receiver before the flag is read.
        idle();
        // No code is stored in this test; the assertion expects the check to store false.
        assertFalse(preferences().getBoolean("licenced", true));
    }
}
