/*
 * Stand-in for the ad service's InterstitialAd (com.google.android.gms.ads): takes a unit id, a
 * listener and requests. No ad is ever served, so the listener is never called.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /**
     * This stub does nothing; the real call loads an ad and calls the listener.
     */
    public void loadAd(AdRequest request) {
    }
}
