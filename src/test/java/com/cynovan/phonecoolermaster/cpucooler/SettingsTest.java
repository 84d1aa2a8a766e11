/*
 * Drives the tips, help and settings screens by clicks. Each test checks what those screens leave
 * behind: started intents, the default SharedPreferences, SettingActivity's static fields,
 * scheduled alarms and posted notifications. tips() builds CoolingTips, and settings() reaches
 * SettingActivity by tapping the tips' setting row. click taps a view and returns the activity it
 * started, as Launch.follow builds it. Because SettingActivity's fields are static, setUp resets
 * them before every test.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.cynovan.phonecoolermaster.cpucooler.autocool.NotificationReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Settings, the reminder, cooling tips and help.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Application app;
    private SharedPreferences prefs;

    /**
     * Static fields outlive one test, so each test starts with showRunningApps false and tempUnit
     * 1.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        SettingActivity.showRunningApps = false;
        SettingActivity.tempUnit = 1;
    }

    /** The tips screen shows its tips and opens Help and Settings (whose back returns here). */
    @Test
    public void coolingTipsOpenHelpAndSettings() throws Exception {
        Activity tips = tips();
        assertTrue(((TextView) tips.findViewById(R.id.tipsText)).getText().length() > 0);
        assertEquals(Help.class, click(tips, R.id.helpLay).getClass());
        assertTrue(tips.isFinishing());
        // Setting the flag first shows that opening settings from the tips clears it.
        SettingActivity.showRunningApps = true;
        assertEquals(SettingActivity.class, click(tips(), R.id.settingLay).getClass());
        assertFalse(SettingActivity.showRunningApps);
    }

    /** Help's back and a tap on it both lead to the tips and close help. */
    @Test
    public void helpBackAndTapOpenCoolingTips() throws Exception {
        Activity help = click(tips(), R.id.helpLay);
        // Back starts CoolingTips rather than just closing help; Launch.follow picks up that
        // intent.
        help.onBackPressed();
        assertEquals(CoolingTips.class, Launch.follow(help, Duration.ZERO).getClass());
        assertTrue(help.isFinishing());
        help = click(tips(), R.id.helpLay);
        assertEquals(CoolingTips.class, click(help, R.id.Helpbacklay).getClass());
        assertTrue(help.isFinishing());
    }

    /** The sound, notify and unit rows store their values; back returns to the tips. */
    @Test
    public void settingsRowsStoreValues() throws Exception {
        Activity settings = settings();
        // A fresh store has no soundchk, so true here shows that opening settings stored the
        // default.
        assertTrue(prefs.getBoolean("soundchk", false));
        settings.findViewById(R.id.soundLay).performClick();
        assertFalse(prefs.getBoolean("soundchk", true));

        settings.findViewById(R.id.alarmLay).performClick();
        assertTrue(prefs.getBoolean("notify", false));
        ShadowAlarmManager.ScheduledAlarm alarm = nextAlarm();
        // The first trigger must lie 15 minutes (900000 ms) ahead, within 2 s of slack for the
        // time the click takes. For example, a trigger 900500 ms ahead differs by 500 and passes.
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue("first reminder " + ahead + " ms ahead", Math.abs(ahead - 15 * 60000L) < 2000);
        assertEquals(15 * 60000L, alarm.getIntervalMs());
        // The alarm's PendingIntent must be aimed at NotificationReceiver.
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        settings.findViewById(R.id.alarmLay).performClick();
        assertFalse(prefs.getBoolean("notify", true));

        // From °C (stored 1, static 1) one tap gives °F: stored 2 and static 0. A second tap
        // restores 1 and 1.
        settings.findViewById(R.id.temUnitlay).performClick();
        assertEquals(2, prefs.getInt("tempunit", 0));
        assertEquals(0, SettingActivity.tempUnit);
        settings.findViewById(R.id.temUnitlay).performClick();
        assertEquals(1, prefs.getInt("tempunit", 0));
        assertEquals(1, SettingActivity.tempUnit);

        assertEquals(CoolingTips.class, click(settings, R.id.backlay).getClass());
        assertTrue(settings.isFinishing());
    }

    /** Rate us, more apps, feedback and the ignore list start what they name. */
    @Test
    public void settingsRowsStartTheirScreens() throws Exception {
        Activity settings = settings();
        settings.findViewById(R.id.RateUslay).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees the next
        // start.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.cynovan.phonecoolermaster.cpucooler",
                view.getDataString());
        settings.findViewById(R.id.moreappsLay).performClick();
        view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio&hl=en_GB", view.getDataString());

        settings.findViewById(R.id.feedbackLay).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // Only the prefix is checked: the fixed text, the app_ver string and " [".
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)
                .startsWith("Feedback - " + app.getString(R.string.app_ver) + " ["));

        assertEquals(IgnoreListActivity.class, click(settings, R.id.ignoreListLay).getClass());
        assertTrue(settings.isFinishing());
    }

    /** Error path: without a mail app, feedback shows the toast and starts nothing. */
    @Test
    public void feedbackWithoutMailAppShowsToast() throws Exception {
        Activity settings = settings();
        // With activity checking on, startActivity throws ActivityNotFoundException for an intent
        // nothing resolves, as the mail intent does here. The assertions below show the screen
        // turns that into a toast.
        shadowOf(app).checkActivities(true);
        settings.findViewById(R.id.feedbackLay).performClick();
        assertEquals("Please Install app for email", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(settings.isFinishing());
    }

    /** Back branch: opened from RunningApps, both back controls return there. */
    @Test
    public void backReturnsToRunningAppsWhenOpenedFromThere() throws Exception {
        // RunningApps is built below, so MediaPlayer must be able to create a player.
        Phone.playableSounds();
        Activity running = Launch.build(new Intent(app, RunningApps.class));
        Activity settings = click(running, R.id.settingLay);
        assertEquals(SettingActivity.class, settings.getClass());
        // Opening from RunningApps sets the flag that sends back to RunningApps instead of the
        // tips.
        assertTrue(SettingActivity.showRunningApps);
        settings.onBackPressed();
        assertEquals(RunningApps.class.getName(), startedClass());
        // A new RunningApps and settings pair is built because the first settings has already
        // handled back.
        settings = click(Launch.build(new Intent(app, RunningApps.class)), R.id.settingLay);
        settings.findViewById(R.id.backlay).performClick();
        assertEquals(RunningApps.class.getName(), startedClass());
        assertTrue(settings.isFinishing());
    }

    /**
     * Restore branches: stored values show on opening (°F stays °F, so the toggle goes back to
     * °C); a stored "notify" re-arms the alarm; missing keys store sound on and °C.
     */
    @Test
    public void openingRestoresStoredValues() throws Exception {
        // First opening with an empty store writes sound on and tempunit 1, and schedules no alarm
        // because notify is absent.
        settings();
        assertTrue(prefs.getBoolean("soundchk", false));
        assertEquals(1, prefs.getInt("tempunit", 0));
        assertNull(nextAlarm());

        // commit writes the values at once, so the next opening reads them.
        prefs.edit().putBoolean("soundchk", false).putBoolean("notify", true).putInt("tempunit", 2).commit();
        // Starting the static at 1 shows that opening sets it from the stored 2 to 0.
        SettingActivity.tempUnit = 1;
        Activity settings = settings();
        assertFalse(prefs.getBoolean("soundchk", true));
        assertEquals(2, prefs.getInt("tempunit", 0));
        assertEquals(0, SettingActivity.tempUnit);
        assertNotNull(nextAlarm());
        // Both toggles start from the restored values: sound goes from off to on, and the unit
        // from 2 to 1.
        settings.findViewById(R.id.soundLay).performClick();
        assertTrue(prefs.getBoolean("soundchk", false));
        settings.findViewById(R.id.temUnitlay).performClick();
        assertEquals(1, prefs.getInt("tempunit", 0));
    }

    /**
     * The alarm the notify row schedules, delivered to the receiver, posts one reminder whose
     * tap opens the tips; with notify off it posts none.
     */
    @Test
    public void reminderFollowsNotifySetting() throws Exception {
        Activity settings = settings();
        settings.findViewById(R.id.alarmLay).performClick();
        // Keeps the intent the alarm would deliver, so the receiver can be fed it by hand below.
        Intent fired = shadowOf(nextAlarm().operation).getSavedIntent();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notify is switched off before delivery, so no reminder shows that the receiver reads the
        // setting each time it runs.
        settings.findViewById(R.id.alarmLay).performClick();
        new NotificationReceiver().onReceive(app, fired);
        assertEquals(0, shadowOf(manager).size());

        settings.findViewById(R.id.alarmLay).performClick();
        new NotificationReceiver().onReceive(app, fired);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // A posted notification's channel must have been registered with the manager.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals(CoolingTips.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    private Activity tips() throws Exception {
        return Launch.build(new Intent(app, CoolingTips.class));
    }

    /**
     * Settings is always reached through the tips, which leaves showRunningApps false.
     */
    private Activity settings() throws Exception {
        return click(tips(), R.id.settingLay);
    }

    /**
     * Consumes the next started intent and gives its target class name.
     */
    private String startedClass() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Gives null when no alarm is scheduled.
     */
    private ShadowAlarmManager.ScheduledAlarm nextAlarm() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    /** Taps the view and returns the screen it leads to. */
    private static Activity click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        // Duration.ZERO follows the started intent without advancing the clock.
        return Launch.follow(activity, Duration.ZERO);
    }
}
