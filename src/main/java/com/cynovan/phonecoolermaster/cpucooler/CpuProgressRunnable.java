/*
 * Applies one progress value to GraphActivity's cpuArc, logging any failure instead of throwing.
 * Each instance captures its own final value, so several can be queued without overwriting one
 * another.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.util.Log;

class CpuProgressRunnable implements Runnable {
    final GraphActivity activity;
    final int progress;

    CpuProgressRunnable(GraphActivity activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        try {
            activity.cpuArc.setProgress(progress);
        } catch (Exception e) {
            Log.e("Exception", "GraphActivity setCpuProgress: " + e.getMessage());
        }
    }
}
