/*
 * Runnable that SplashActivity schedules; it shows logoImage and starts the shared fadeInAnimation
 * on it.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.view.View;

/**
 * Fades the logo in.
 */
class SplashDelay500Task implements Runnable {
    final SplashActivity activity;

    SplashDelay500Task(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.logoImage.setVisibility(View.VISIBLE);
        activity.logoImage.startAnimation(activity.fadeInAnimation);
    }
}
