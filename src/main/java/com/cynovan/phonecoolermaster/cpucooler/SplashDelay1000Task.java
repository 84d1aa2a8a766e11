/*
 * Runnable that SplashActivity schedules; it shows titleText and starts the activity's shared
 * fadeInAnimation on it.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.view.View;

/**
 * Fades the title in.
 */
class SplashDelay1000Task implements Runnable {
    final SplashActivity activity;

    SplashDelay1000Task(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.titleText.setVisibility(View.VISIBLE);
        activity.titleText.startAnimation(activity.fadeInAnimation);
    }
}
