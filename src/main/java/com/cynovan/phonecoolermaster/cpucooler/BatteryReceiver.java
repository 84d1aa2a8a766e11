/*
 * Forwards the temperature extra of each battery broadcast, through setTemperature, to the
 * RunningApps screen it was built with.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Shows the battery temperature of each BATTERY_CHANGED broadcast on the cooling screen.
 */
class BatteryReceiver extends BroadcastReceiver {
    final RunningApps activity;

    BatteryReceiver(RunningApps activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The extra is in tenths of a degree Celsius, so 352 becomes 35.2.
            activity.setTemperature(intent.getIntExtra("temperature", 0) / 10.0F);
        } catch (Exception e) {
            // An exception from setTemperature is logged and not rethrown, so one failing update
            // does not escape onReceive. A missing extra reads as 0 and is shown as 0.0.
            Log.e("Exception", "RunningApps batteryReceiver: " + e.getMessage());
        }
    }
}
