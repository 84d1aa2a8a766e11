/*
 * Robolectric tests that drive the dashboard, the scan screen and RunningApps end to end on a
 * paused main looper. idle advances that looper's clock so delayed steps run, and the
 * ActivityManager shadow records kills and fixes each process at 50 MB of PSS. Tests seed
 * HomeScreen.runningProcesses directly or through a real scan, put packages on the ignore list,
 * and check view text, list rows and the next started activity. The sticky battery broadcast from
 * setUp gives every screen 35.2 °C.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Debug;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynovan.phonecoolermaster.cpucooler.database.IgnoreListStore;
import com.cynovan.phonecoolermaster.cpucooler.model.AppEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

/**
 * The scan and the cool-down, and the branches they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CoolingTest.Memory.class)
public class CoolingTest {
    /**
     * Four fake packages with their labels at the same index in LABELS; gamma, at index 2, is the
     * one scan() puts on the ignore list.
     */
    private static final String[] APPS = {"com.example.alpha", "com.example.beta", "com.example.gamma", "com.example.delta"};
    private static final String[] LABELS = {"Alpha", "Beta", "Gamma", "Delta"};
    /**
     * AsyncTask runnables captured by the overridden executor; scan() runs them by hand on the
     * test thread.
     */
    private final List<Runnable> scans = new ArrayList<>();
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Static state is reset here so each test starts with no processes, no ignored apps and no
        // kills.
        HomeScreen.runningProcesses.clear();
        IgnoreListActivity.ignoredApps = new ArrayList();
        Memory.killed.clear();
        Phone.playableSounds();
        // Tasks handed to AsyncTask are only recorded, so a scan runs when the test chooses and
        // not on a background thread.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        // Sticky, so a receiver registered later still gets it at once: 352 tenths is 35.2 °C.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 352));
    }

    /**
     * Detect Apps on the dashboard opens the scan, which plays its sound, names each running
     * app in turn and, when the cooler animation ends, opens RunningApps.
     */
    @Test
    public void detectAppsScansEachAppThenOpensRunningApps() throws Exception {
        List<String> titles = new ArrayList<>();
        HomeScreen home = scan(titles);
        // Gamma is named too, because the scan labels every running app and the ignore list only
        // matters in RunningApps.
        assertEquals(Arrays.asList(LABELS), titles);
        // Either state passes, since playback may already have finished by the time of the check.
        assertTrue(EnumSet.of(ShadowMediaPlayer.State.STARTED, ShadowMediaPlayer.State.PLAYBACK_COMPLETED)
                .contains(shadowOf(home.scanSound).getState()));
        // Four seconds of looper time lets the scan screen's timed steps finish and open the next
        // screen.
        idle(4000);
        assertTrue(home.isFinishing());
        assertEquals(RunningApps.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * RunningApps lists the scanned apps but the ignored one, kills the others, stores the
     * time, shows the battery temperature in °F (stored in °C) and the memory released; a tap on the result card
     * cools again; settings and back leave.
     */
    @Test
    public void runningAppsCoolsAllButTheIgnoredApp() throws Exception {
        // tempunit 2 asks for Fahrenheit and memunit 0 for megabytes.
        prefs.edit().putInt("tempunit", 2).putInt("memunit", 0).commit();
        scan(new ArrayList<>());
        idle(4000);
        RunningApps cooling = (RunningApps) Launch.build(shadowOf(app).getNextStartedActivity());
        // The count covers all four scanned apps, while the list leaves out the ignored gamma.
        assertEquals("4", text(cooling, R.id.noOfApps));
        assertEquals(Arrays.asList("Alpha", "Beta", "Delta"), rows(cooling.runningList));
        // 35.2 °C × 9 / 5 + 32 = 95.36 °F is shown, while the stored tempValue stays at 35.2.
        assertEquals("95.36", text(cooling, R.id.tempText));
        assertEquals("\u00B0F", text(cooling, R.id.tempUnitTextView));
        assertEquals(35.2F, prefs.getFloat("tempValue", 0), 0.01F);
        // Ten seconds of looper time covers the timed kill of every listed app.
        idle(10000);
        assertEquals(Arrays.asList(APPS[0], APPS[1], APPS[3]), Memory.killed);
        assertTrue(rows(cooling.runningList).isEmpty());
        long time = prefs.getLong("time", 0);
        assertTrue(time > 0);
        assertEquals(View.VISIBLE, cooling.coolDownLayout.getVisibility());
        // Each killed app has 50 MB of PSS from the shadow, so 3 × 50 = 150.0 MB.
        assertTrue(text(cooling, R.id.desText), text(cooling, R.id.desText).startsWith(
                "A total of 150.0 MB was released by killing 3 apps running in the background."));

        // After four more seconds the fan image is hidden. The tap on the result card then starts
        // another pass, which shows the fan again and stores a newer time.
        idle(4000);
        assertEquals(View.GONE, cooling.fanImage.getVisibility());
        cooling.coolDownLayout.performClick();
        idle(3000);
        assertEquals(View.VISIBLE, cooling.fanImage.getVisibility());
        assertTrue(prefs.getLong("time", 0) > time);
        // The second pass finds the list already empty, so no further package is killed.
        assertEquals(3, Memory.killed.size());

        cooling.findViewById(R.id.settingLay).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        cooling.onBackPressed();
        assertEquals(GraphActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The ignore check: apps on the ignore list (first and last here; one more is not running)
     * are neither listed nor killed, all others are.
     */
    @Test
    public void ignoredAppsAreNeitherListedNorKilled() throws Exception {
        // The order is mixed and includes a package that never runs, showing that the check goes
        // by membership only.
        for (String name : new String[]{APPS[3], "com.example.absent", APPS[0]}) {
            IgnoreListActivity.ignoredApps.add(new AppEntry(name, name, 0));
        }
        RunningApps cooling = cool();
        assertEquals(Arrays.asList("Beta", "Gamma"), rows(cooling.runningList));
        idle(1000);
        // Alpha and delta stay alive; beta and gamma are killed in list order.
        assertEquals(Arrays.asList(APPS[1], APPS[2]), Memory.killed);
    }

    /**
     * RunningApps.onResume: a "tempunit" changed while the screen is paused converts the shown
     * temperature and its symbol, from °C to °F and back.
     */
    @Test
    public void resumeConvertsTheTemperatureToTheNewUnit() throws Exception {
        // tempunit 1 is Celsius.
        prefs.edit().putInt("tempunit", 1).commit();
        fill();
        ActivityController<RunningApps> controller = Robolectric.buildActivity(RunningApps.class).setup();
        RunningApps cooling = controller.get();
        assertEquals("35.2", text(cooling, R.id.tempText));
        assertEquals("\u00B0C", text(cooling, R.id.tempUnitTextView));
        prefs.edit().putInt("tempunit", 2).commit();
        // Pausing and resuming runs onResume, which reads the changed unit.
        controller.pause().resume();
        // Parsed and compared with a tolerance, since the converted value may print with more
        // digits.
        assertEquals(95.36f, Float.parseFloat(text(cooling, R.id.tempText)), 0.01f);
        assertEquals("\u00B0F", text(cooling, R.id.tempUnitTextView));
        prefs.edit().putInt("tempunit", 1).commit();
        controller.pause().resume();
        assertEquals(35.2f, Float.parseFloat(text(cooling, R.id.tempText)), 0.01f);
        assertEquals("\u00B0C", text(cooling, R.id.tempUnitTextView));
    }

    /**
     * Memory units: "memunit" 1 reports the released PSS in GB (0 gives MB, as the cool-down
     * test shows).
     */
    @Test
    public void memunitOneReportsGigabytes() throws Exception {
        prefs.edit().putInt("memunit", 1).commit();
        RunningApps cooling = cool();
        // Four apps of 524288 kB each make 4 × 512 MB = 2048 MB, reported as 2.0 GB.
        idle(9400);
        assertTrue(text(cooling, R.id.desText).startsWith("A total of 2.0 GB was released by killing 4 apps"));
    }

    /**
     * Fewer than four running apps (PSS 10, 20 and 30 MB): all are listed and killed, the
     * temperature and the released memory are shown, and the header's back leads to the dashboard.
     */
    @Test
    public void threeAppsAreCooledAndReported() throws Exception {
        for (int i = 0; i < 3; i++) {
            AppEntry entry = new AppEntry(APPS[i], LABELS[i], 4001 + i);
            // 10240, 20480 and 30720 kB are 10, 20 and 30 MB, 60.0 MB in all.
            entry.setPss(10240 * (i + 1));
            HomeScreen.runningProcesses.add(entry);
        }
        // Launched directly, without a scan, so the seeded entries and their PSS are used as they
        // stand.
        RunningApps cooling = (RunningApps) Launch.build(new Intent(app, RunningApps.class));
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), rows(cooling.runningList));
        assertEquals("35.2", text(cooling, R.id.tempText));
        idle(9400);
        assertEquals(Arrays.asList(APPS[0], APPS[1], APPS[2]), Memory.killed);
        assertTrue(text(cooling, R.id.desText).startsWith("A total of 60.0 MB was released by killing 3 apps"));
        cooling.findViewById(R.id.backlay).performClick();
        assertEquals(GraphActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The scan sound stays silent when "soundchk" is false, or when the ringer is not normal;
     * the scan still goes on to RunningApps.
     */
    @Test
    public void scanSoundIsSilentWhenOffOrRingerNotNormal() throws Exception {
        // With the sound switched off, the player is prepared but never started.
        prefs.edit().putBoolean("soundchk", false).commit();
        assertSilentScan();
        // Sound is switched back on, but the ringer is then set to vibrate, which must keep the
        // scan silent as well.
        prefs.edit().putBoolean("soundchk", true).commit();
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        assertSilentScan();
    }

    /**
     * PREPARED shows the player was set up but never started, and the scan screen must still move
     * on to RunningApps.
     */
    private void assertSilentScan() throws Exception {
        HomeScreen home = (HomeScreen) Launch.build(new Intent(app, HomeScreen.class));
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(home.scanSound).getState());
        idle(4000);
        assertEquals(RunningApps.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private void fill() {
        for (int i = 0; i < APPS.length; i++) {
            AppEntry entry = new AppEntry(APPS[i], LABELS[i], 4001 + i);
            // 524288 kB is 512 MB per app.
            entry.setPss(524288);
            HomeScreen.runningProcesses.add(entry);
        }
    }

    private RunningApps cool() throws Exception {
        fill();
        return (RunningApps) Launch.build(new Intent(app, RunningApps.class));
    }

    /**
     * Drives a real scan: installs the four apps, ignores gamma and opens the dashboard. It then
     * waits for the process list, taps Detect Apps and runs the recorded scan.
     */
    private HomeScreen scan(List<String> titles) throws Exception {
        for (int i = 0; i < APPS.length; i++) {
            Phone.installApp(APPS[i], LABELS[i], 4001 + i);
        }
        new IgnoreListStore(app).addApp(APPS[2]);
        GraphActivity dashboard = (GraphActivity) Launch.start();
        // Polls every 20 ms, for at most 5 seconds, until all four processes are listed.
        long end = System.currentTimeMillis() + 5000;
        while (HomeScreen.runningProcesses.size() < 4 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        dashboard.findViewById(R.id.detectApps).performClick();
        // Gives the click's delayed start time to fire before the next started activity is read.
        idle(800);
        HomeScreen home = (HomeScreen) Launch.build(shadowOf(app).getNextStartedActivity());
        // The watcher is attached before the scan runs, so every title change is recorded.
        home.processTitleText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                titles.add(s.toString());
            }
        });
        // Runs the recorded AsyncTask work here; its progress updates are posted to the main
        // looper and delivered by the idle that follows.
        scans.forEach(Runnable::run);
        idle(100);
        return home;
    }

    /**
     * Advances the paused main looper's clock by the given time, running every task that falls
     * due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(RunningApps activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as convertView makes the adapter build a fresh row for each index.
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.appName)).getText().toString());
        }
        return names;
    }

    /**
     * Gives each process 50 MB of PSS and records every package killed.
     */
    @Implements(ActivityManager.class)
    public static class Memory extends ShadowActivityManager {
        /**
         * Package names in the order killBackgroundProcesses received them.
         */
        static final List<String> killed = new ArrayList<>();

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                // 51200 kB is the 50 MB per process that the cool-down test adds up for each
                // killed app.
                infos[i].dalvikPss = 51200;
            }
            return infos;
        }

        @Override
        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            // Only records the name; no process is stopped.
            killed.add(packageName);
        }
    }
}
