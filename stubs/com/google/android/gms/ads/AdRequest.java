/*
 * Stand-in for the ad service's AdRequest (com.google.android.gms.ads): an empty request built by
 * AdRequest.Builder. No ad is ever served.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
