/*
 * Runnable that SplashActivity schedules; it shows subtitleText and plays the same fadeInAnimation
 * object the other steps use.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.view.View;

/**
 * Fades the subtitle in.
 */
class SplashDelay1500Task implements Runnable {
    final SplashActivity activity;

    SplashDelay1500Task(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.subtitleText.setVisibility(View.VISIBLE);
        activity.subtitleText.startAnimation(activity.fadeInAnimation);
    }
}
