/*
 * Runnable for GraphActivity that loads the bottomtop animation into the activity's shared
 * bottomTopAnim field. It then attaches that animation to cardsLayout, starts it and makes the
 * layout visible.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.view.View;
import android.view.animation.AnimationUtils;

class BottomUpAnimationRunnable implements Runnable {
    final GraphActivity activity;

    BottomUpAnimationRunnable(GraphActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bottomTopAnim = AnimationUtils.loadAnimation(activity, R.anim.bottomtop);
        activity.cardsLayout.setAnimation(activity.bottomTopAnim);
        activity.cardsLayout.startAnimation(activity.bottomTopAnim);
        activity.cardsLayout.setVisibility(View.VISIBLE);
    }
}
