/*
 * Robolectric tests of GraphActivity, the dashboard that the launch chain ends on, and of the
 * running-app list it hands to HomeScreen.runningProcesses. Each test sets up its fakes before the
 * activity is built, because the activity reads them as it starts: memory info, a sticky battery
 * broadcast, installed apps, stored preferences. Delayed work on the main thread runs only when
 * the paused main looper is idled for a set time. Readings from /proc/stat and the background
 * filling of the list need real Thread.sleep calls instead.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.cynovan.phonecoolermaster.cpucooler.model.AppEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The list is static and outlives each test, so leftover entries could end the polling
        // loop in the scan-list test early.
        HomeScreen.runningProcesses.clear();
    }

    /**
     * Started as the app starts, the dashboard shows CPU use from /proc/stat, the share of
     * memory in use, the battery temperature in °C (stored too) with its status, and Detect Apps
     * opens the scan.
     */
    @Test
    public void dashboardShowsCpuMemoryAndTemperature() throws Exception {
        // The first line of this machine's /proc/meminfo gives a real total in kB, turned into
        // bytes here.
        long totalBytes = memTotalKb() * 1024L;
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = totalBytes;
        // A quarter is free, so three quarters are in use: ramArc must read 75, give or take 1.
        memoryInfo.availMem = totalBytes / 4;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        // The extra 352 must show as "35.2" below, so the value is read in tenths of a degree.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 352));

        GraphActivity graph = (GraphActivity) Launch.start();
        // /proc/stat counts in real time: let the CPU counters move before the next reading.
        Thread.sleep(100);
        // Advances looper time so that the activity's delayed updates run, without any real
        // waiting.
        idle(5000);

        String cpu = ((TextView) graph.findViewById(R.id.textView)).getText().toString();
        // The real CPU figure changes from run to run, so only its form is checked: digits only,
        // at most 100.
        assertTrue(cpu, cpu.matches("\\d+") && Integer.parseInt(cpu) <= 100);
        assertEquals(75, graph.ramArc.getProgress(), 1);
        assertEquals("35.2", text(graph, R.id.tempValue));
        assertEquals("\u00b0C", text(graph, R.id.tempUnitTextView));
        // No reading was stored before this first start, so the status says not OK.
        assertEquals(app.getString(R.string.temperature_not_ok), text(graph, R.id.textView10));
        assertEquals(35.2F, PreferenceManager.getDefaultSharedPreferences(app).getFloat("tempValue", 0), 0.01F);

        // After the click, 800 ms of looper time let a delayed start happen; HomeScreen must be
        // started and the dashboard must be finishing.
        graph.findViewById(R.id.detectApps).performClick();
        idle(800);
        assertEquals(HomeScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(graph.isFinishing());
    }

    /**
     * Once ServiceReader is bound, the running launcher apps become HomeScreen's list: not an
     * app that does not run, not an excluded system name, not this app.
     */
    @Test
    public void runningLauncherAppsFillTheScanList() throws Exception {
        // Mail and Maps get non-zero pids and are the only rows expected.
        Phone.installApp("com.example.mail", "Mail", 2001);
        Phone.installApp("com.example.maps", "Maps", 2002);
        // Idle gets 0 where the others get a pid, and must be left out as not running.
        Phone.installApp("com.example.idle", "Idle", 0);
        // This app runs, but must be left out because of its package name.
        Phone.installApp("com.android.systemui", "System UI", 2003);
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The process list is copied so that this app's own process can be added to it; that
        // process must be left out too.
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>(activityManager.getRunningAppProcesses());
        processes.add(new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null));
        shadowOf(activityManager).setProcesses(processes);

        Launch.start();
        // Polls for up to 250 × 20 ms = 5 s. Real sleeps do not advance the looper, so this waits
        // on work done on another thread.
        for (int wait = 0; wait < 250 && HomeScreen.runningProcesses.size() < 2; ++wait) {
            Thread.sleep(20);
        }
        // The extra wait gives any unwanted third entry time to arrive, so the exact-list
        // assertion can catch it.
        Thread.sleep(100);

        List<String> found = new ArrayList<>();
        for (Object entry : HomeScreen.runningProcesses) {
            found.add(((AppEntry) entry).getPackageName() + ":" + ((AppEntry) entry).getAppName() + ":" + ((AppEntry) entry).getPid());
        }
        // The order of the entries is not fixed, so they are sorted by natural order before
        // comparing.
        found.sort(null);
        assertEquals(List.of("com.example.mail:Mail:2001", "com.example.maps:Maps:2002"), found);
    }

    /**
     * The stored reading: a fresh one (under two minutes) is shown with the OK status, a stale one
     * with the not-OK status, which the reveal at 2000 ms keeps; "tempunit" 2 shows it in °F.
     */
    @Test
    public void storedReadingAgeAndUnit() throws Exception {
        // A "time" of now makes the reading fresh. With "tempunit" 2, 30.0 °C shows as 30 × 9/5 +
        // 32 = 86.0 °F.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("time", System.currentTimeMillis()).putFloat("tempValue", 30.0F).putInt("tempunit", 2).commit();
        // Only binds the service; the dashboard is then built directly, with no splash chain
        // followed.
        Launch.host();
        GraphActivity graph = (GraphActivity) Launch.build(new Intent(app, GraphActivity.class));
        assertEquals("86.0", text(graph, R.id.tempValue));
        assertEquals("\u00b0F", text(graph, R.id.tempUnitTextView));
        assertEquals(app.getString(R.string.temperature_ok), text(graph, R.id.textView10));

        // A "time" of 0 makes the reading far older than two minutes. "tempunit" 1 shows the
        // stored 30.0 unchanged.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("time", 0).putInt("tempunit", 1).commit();
        graph = (GraphActivity) Launch.build(new Intent(app, GraphActivity.class));
        assertEquals("30.0", text(graph, R.id.tempValue));
        assertEquals("\u00b0C", text(graph, R.id.tempUnitTextView));
        assertEquals(app.getString(R.string.temperature_not_ok), text(graph, R.id.textView10));
        idle(2000);
        assertEquals(app.getString(R.string.temperature_not_ok), text(graph, R.id.textView10));
    }

    /**
     * Destroying the dashboard ends the thread that steps its CPU arc.
     */
    @Test
    public void destroyingTheDashboardEndsItsCpuAnimation() throws Exception {
        Launch.host();
        ActivityController<GraphActivity> controller = Robolectric.buildActivity(GraphActivity.class).setup();
        // The thread is captured before destroy. join waits up to 2 s, and the thread must then
        // have ended.
        Thread thread = controller.get().progressThread;
        controller.destroy();
        thread.join(2000);
        assertFalse(thread.isAlive());
    }

    /**
     * Back: the first press only shows the toast; a second press within two seconds leaves, one
     * after the reset does not.
     */
    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        GraphActivity graph = (GraphActivity) Launch.start();
        graph.onBackPressed();
        assertEquals(app.getString(R.string.back_press), ShadowToast.getTextOfLatestToast());
        assertFalse(graph.isFinishing());
        // 2100 ms of looper time passes the two-second window, so the next press counts as a first
        // press again.
        idle(2100);
        graph.onBackPressed();
        assertFalse(graph.isFinishing());
        graph.onBackPressed();
        assertTrue(graph.isFinishing());
    }

    private static String text(GraphActivity graph, int id) {
        return ((TextView) graph.findViewById(id)).getText().toString();
    }

    /**
     * Moves the paused main looper's clock forward and runs the tasks that fall due; no real time
     * passes.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The first line reads like "MemTotal: N kB", so the second field after splitting on
     * whitespace is N. A host with /proc is needed.
     */
    private static long memTotalKb() throws Exception {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            return Long.parseLong(reader.readLine().split("\\s+")[1]);
        }
    }
}
