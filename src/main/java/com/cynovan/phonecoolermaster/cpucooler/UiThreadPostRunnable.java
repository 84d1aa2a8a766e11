/*
 * Moves to GraphActivity's UI thread and runs a CooledTempRunnable there, which reaches the
 * activity through this object's field.
 */
package com.cynovan.phonecoolermaster.cpucooler;

class UiThreadPostRunnable implements Runnable {
    final GraphActivity activity;

    UiThreadPostRunnable(GraphActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new CooledTempRunnable(this));
    }
}
