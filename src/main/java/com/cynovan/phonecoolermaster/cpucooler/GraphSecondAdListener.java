/*
 * Makes GraphActivity's nativeLargeAd visible after an ad loads. The base AdListener callback runs
 * first, then the visibility change.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class GraphSecondAdListener extends AdListener {
    final GraphActivity activity;

    GraphSecondAdListener(GraphActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        activity.nativeLargeAd.setVisibility(View.VISIBLE);
    }
}
