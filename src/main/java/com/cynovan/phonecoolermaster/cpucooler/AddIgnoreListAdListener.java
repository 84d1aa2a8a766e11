/*
 * Reveals AddIgnoreListActivity's adLayout when the ad listener reports a loaded ad. Until that
 * callback arrives, the container keeps whatever visibility the activity gave it.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class AddIgnoreListAdListener extends AdListener {
    final AddIgnoreListActivity activity;

    AddIgnoreListAdListener(AddIgnoreListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.adLayout.setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }
}
