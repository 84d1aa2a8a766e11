/*
 * Bound service whose methods query ActivityManager, PackageManager and /proc/stat on demand and
 * return fresh results. CPU use needs two readings. readCpu keeps the previous totals in fields,
 * onCreate takes the first reading as a baseline, and each getCpuUsage call reads again and adds
 * the percentage for the interval since the last reading. Clients reach the instance through
 * LocalBinder.getService.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the running app processes, the launcher apps, memory and CPU use for GraphActivity, which
 * starts this service in onResume and binds to it in onStart.
 */
public class ServiceReader extends Service {
    /**
     * One binder for every client; each bind returns this same object.
     */
    private final LocalBinder binder = new LocalBinder();
    /**
     * CPU use in percent, newest first, one value for each reading after the first.
     */
    private final List cpuUsage = new ArrayList();
    /**
     * Tick counts from the previous successful readCpu; lastCpuTotal stays 0 until the first one.
     */
    private long lastCpuTotal;
    private long lastCpuIdle;

    public class LocalBinder extends TemperatureServiceBinder {
        public ServiceReader getService() {
            return ServiceReader.this;
        }
    }

    /**
     * The first reading only sets the baseline, so the first getCpuUsage call already has an
     * interval to measure.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        readCpu();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * "/proc/<pid>" for every running app process.
     */
    public List getProcesses() {
        List processes = new ArrayList();
        List<ActivityManager.RunningAppProcessInfo> running = getActivityManager().getRunningAppProcesses();
        // getRunningAppProcesses can return null, which gives an empty list here.
        if (running != null) {
            for (ActivityManager.RunningAppProcessInfo process : running) {
                processes.add("/proc/" + process.pid);
            }
        }
        return processes;
    }

    /**
     * Package name to label of every app that the launcher shows.
     */
    public Map getRunningLauncherApps() {
        Map apps = new HashMap();
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            // put overwrites by package, so an app with several launcher activities becomes one
            // key holding the label of the last one returned.
            apps.put(info.activityInfo.packageName, info.loadLabel(packageManager).toString());
        }
        return apps;
    }

    /**
     * The pid of the running process named after packageName, or -1 when it does not run.
     */
    public int readPackagePid(String packageName) {
        List<ActivityManager.RunningAppProcessInfo> running = getActivityManager().getRunningAppProcesses();
        if (running != null) {
            for (ActivityManager.RunningAppProcessInfo process : running) {
                // Matches the process name, so a process running under a name other than its
                // package gives -1.
                if (packageName.equals(process.processName)) {
                    return process.pid;
                }
            }
        }
        return -1;
    }

    /**
     * The share of memory in use, in whole percent.
     */
    public String getBoost() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        getActivityManager().getMemoryInfo(memoryInfo);
        // Used memory over total, times 100, truncated to an int: totalMem 4000 MB with availMem
        // 1000 MB gives "75".
        return String.valueOf((int) ((memoryInfo.totalMem - memoryInfo.availMem) * 100.0 / memoryInfo.totalMem));
    }

    /**
     * Takes a new /proc/stat reading and returns the CPU use between each pair of readings.
     */
    public List getCpuUsage() {
        readCpu();
        return cpuUsage;
    }

    /**
     * The first line of /proc/stat is "cpu user nice system idle iowait irq softirq ...", in ticks
     * since boot. Idle and iowait count as idle time.
     */
    private void readCpu() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"), 8192);
            // Only the aggregate first line is read; after splitting on runs of whitespace,
            // parts[0] is the "cpu" label.
            String[] parts = reader.readLine().trim().split("\\s+");
            reader.close();
            long total = 0;
            for (int index = 1; index < parts.length; ++index) {
                total += Long.parseLong(parts[index]);
            }
            long idle = Long.parseLong(parts[4]) + Long.parseLong(parts[5]);
            // No value on the first reading, and none when the total did not grow, so the division
            // below never gets a zero or negative interval.
            if (lastCpuTotal > 0 && total > lastCpuTotal) {
                // Busy ticks are the interval's total minus its idle: going from 10000 total and
                // 8000 idle to 11000 and 8750, busy is 1000 - 750 = 250, stored as 25.0.
                float busy = (total - lastCpuTotal) - (idle - lastCpuIdle);
                cpuUsage.add(0, busy * 100.0F / (total - lastCpuTotal));
            }
            lastCpuTotal = total;
            lastCpuIdle = idle;
        } catch (Exception e) {
            Log.e("Exception", "ServiceReader readCpu: " + e.getMessage());
        }
    }

    private ActivityManager getActivityManager() {
        return (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    }
}
