/*
 * Stand-in for the ad service's AdListener (com.google.android.gms.ads). No ad is ever served,
 * so no stand-in here calls these methods; the app's listeners override them.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
