/*
 * Stand-in for the ad service's ad views (com.google.android.gms.ads): an empty View that takes a
 * listener and requests. No ad is ever served, so the listener is never called.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BaseAdView extends View {
    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
    }

    /**
     * This stub does nothing; the real call fetches an ad and reports to the listener.
     */
    public void loadAd(AdRequest request) {
    }
}
