/*
 * Sets IgnoreListActivity's bannerAd field to visible when the ad loads, reaching it through the
 * activity passed to the constructor.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Keeps the ignore list's banner hidden until an ad has loaded.
 */
class IgnoreBannerAdListener extends AdListener {
    final IgnoreListActivity activity;

    IgnoreBannerAdListener(IgnoreListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.bannerAd.setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }
}
