/*
 * Runs off the main thread and fills in the static HomeScreen.runningProcesses entries in place,
 * then has HomeScreen update their memory. Each entry is published as soon as it is labelled.
 * onProgressUpdate then shows it on the main thread, so the scan screen steps through the apps in
 * list order.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.cynovan.phonecoolermaster.cpucooler.database.IgnoreListStore;
import com.cynovan.phonecoolermaster.cpucooler.model.AppEntry;

/**
 * The scan behind HomeScreen: loads the ignore list that RunningApps checks, gives each running
 * app its icon and label and its PSS, and names each app on the scan screen as it goes.
 */
class ProcessScanTask extends AsyncTask<Void, AppEntry, Void> {
    final HomeScreen activity;

    ProcessScanTask(HomeScreen activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Reloaded on every scan, so apps added to or removed from the store since the last run
        // are taken into account.
        IgnoreListActivity.ignoredApps = new IgnoreListStore(activity).getIgnoredApps();
        PackageManager packageManager = activity.getPackageManager();
        for (int index = 0; index < HomeScreen.runningProcesses.size(); ++index) {
            AppEntry entry = (AppEntry) HomeScreen.runningProcesses.get(index);
            try {
                entry.setAppName(packageManager.getApplicationLabel(packageManager.getApplicationInfo(entry.getPackageName(), 0)));
                entry.setIcon(packageManager.getApplicationIcon(entry.getPackageName()));
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("Exception", "ProcessScanTask: " + e.getMessage());
            }
            publishProgress(entry);
        }
        activity.updateProcessMemory();
        return null;
    }

    @Override
    protected void onProgressUpdate(AppEntry... entries) {
        activity.appIconImage.setImageDrawable(entries[0].getIcon());
        activity.processTitleText.setText(entries[0].getAppName());
    }
}
