/*
 * Fakes the device state the app reads, using Robolectric shadows: installed launcher apps, their
 * running processes and media info for sounds. installApp registers a package, a launcher activity
 * that answers MAIN/LAUNCHER queries and an icon. For a positive pid it also appends a running
 * process to the activity manager's list. playableSounds lets MediaPlayer work under Robolectric.
 * Both methods are static, and their effects last for the current test.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * What the tests' phone holds: launcher apps, their running processes and playable sounds.
 */
final class Phone {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private Phone() {
    }

    /**
     * Installs a launcher app with a label and an icon; with a pid above 0 its process runs too.
     */
    static void installApp(String packageName, String label, int pid) {
        Context app = RuntimeEnvironment.getApplication();
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        packageInfo.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        packageManager.installPackage(packageInfo);
        // The launcher component's class is the package plus ".Main", so "com.x" gives
        // "com.x.Main".
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(launcher);
        // Without this MAIN/LAUNCHER filter, a query for launcher activities would not resolve the
        // component just added.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
        // A solid-colour drawable gives icon lookups a real Drawable for this package.
        packageManager.setApplicationIcon(packageName, new ColorDrawable(0xff00897b));
        if (pid > 0) {
            ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            // Copies the current list and adds to it, so earlier apps' processes survive; calling
            // twice for one package leaves two entries. setProcesses replaces the whole list.
            List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>(activityManager.getRunningAppProcesses());
            processes.add(new ActivityManager.RunningAppProcessInfo(packageName, pid, new String[]{packageName}));
            shadowOf(activityManager).setProcesses(processes);
        }
    }

    /**
     * Lets MediaPlayer.create return a player for the app's sounds.
     */
    static void playableSounds() {
        // Robolectric's player fails when it has no media info for a data source; this provider
        // answers every source with default info.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }
}
