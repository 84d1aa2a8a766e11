/*
 * Runnable that SplashActivity schedules as its last step; it starts GraphActivity with the splash
 * as the Context and then finishes the splash.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.content.Intent;

/**
 * Opens the dashboard and finishes the splash, so back does not return to it.
 */
class SplashDelay2700Task implements Runnable {
    final SplashActivity activity;

    SplashDelay2700Task(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, GraphActivity.class));
        activity.finish();
    }
}
