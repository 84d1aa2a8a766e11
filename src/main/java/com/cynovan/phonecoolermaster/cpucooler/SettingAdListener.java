/*
 * Makes SettingActivity's nativeAdView visible once its ad loads, reaching it through the activity
 * passed to the constructor.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Keeps the settings screen's native ad hidden until an ad has loaded.
 */
class SettingAdListener extends AdListener {
    final SettingActivity activity;

    SettingAdListener(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        activity.nativeAdView.setVisibility(View.VISIBLE);
    }
}
