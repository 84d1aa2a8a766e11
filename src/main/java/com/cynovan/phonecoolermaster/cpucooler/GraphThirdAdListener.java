/*
 * Makes GraphActivity's nativeMediumAd visible after an ad loads. The base AdListener callback
 * runs first, then the visibility change.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class GraphThirdAdListener extends AdListener {
    final GraphActivity activity;

    GraphThirdAdListener(GraphActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        activity.nativeMediumAd.setVisibility(View.VISIBLE);
    }
}
