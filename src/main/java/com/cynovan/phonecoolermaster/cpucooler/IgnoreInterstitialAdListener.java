/*
 * Requests a new ad into IgnoreListActivity's interstitialAd each time the shown one is dismissed,
 * so a fresh ad is ready for the next show.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Loads the next interstitial once the shown one is closed.
 */
class IgnoreInterstitialAdListener extends AdListener {
    final IgnoreListActivity activity;

    IgnoreInterstitialAdListener(IgnoreListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        activity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
