/*
 * Clears GraphActivity.backPressCount, so the next back press starts counting from zero again.
 */
package com.cynovan.phonecoolermaster.cpucooler;

class ResetCounterRunnable implements Runnable {
    final GraphActivity activity;

    ResetCounterRunnable(GraphActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressCount = 0;
    }
}
