/*
 * Leaves GraphActivity for HomeScreen using the push-left transition. It then finishes the graph
 * screen, so it is not kept on the back stack beneath HomeScreen.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.content.Intent;

class OpenHomeRunnable implements Runnable {
    final GraphActivity activity;

    OpenHomeRunnable(GraphActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity.context, HomeScreen.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
        activity.finish();
    }
}
