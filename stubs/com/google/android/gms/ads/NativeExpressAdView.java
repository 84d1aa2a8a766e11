/*
 * Stand-in for the ad service's NativeExpressAdView (com.google.android.gms.ads). No ad is ever
 * served.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class NativeExpressAdView extends BaseAdView {
    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
