/*
 * Reads the Cooled_Temp preference into GraphActivity.lastTemperature, cuts it to two decimals,
 * converts it with DeviceUtils.convertTemperature and shows it through setTemperature. A missing
 * preference reads as 0.0, and any exception is logged rather than thrown.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.util.Log;

import com.cynovan.phonecoolermaster.cpucooler.utils.DeviceUtils;

class CooledTempRunnable implements Runnable {
    final UiThreadPostRunnable owner;

    CooledTempRunnable(UiThreadPostRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.activity.lastTemperature = owner.activity.prefs.getFloat("Cooled_Temp", 0.0F);
            // Math.floor truncates rather than rounds, so 36.789 becomes floor(3678.9) / 100 =
            // 36.78.
            double rounded = Math.floor(owner.activity.lastTemperature * 100.0F) / 100.0;
            owner.activity.setTemperature(DeviceUtils.convertTemperature(rounded));
        } catch (Exception e) {
            Log.e("Exception", "GraphActivity temValueRun: " + e.getMessage());
        }
    }
}
