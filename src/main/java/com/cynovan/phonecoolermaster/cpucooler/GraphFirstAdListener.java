/*
 * Makes GraphActivity's bannerAd visible once its ad listener reports a loaded ad, then runs the
 * base AdListener callback.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class GraphFirstAdListener extends AdListener {
    final GraphActivity activity;

    GraphFirstAdListener(GraphActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.bannerAd.setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }
}
