/*
 * Broadcast receiver for GraphActivity that stores the integer temperature extra and measures the
 * time since the saved time preference. Within two minutes of that saved time it only shows the
 * temperature_ok text. Otherwise it shows temperature_not_ok, divides the extra by ten, displays
 * the result and commits it as tempValue.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class TemperatureReceiver extends BroadcastReceiver {
    final GraphActivity activity;

    TemperatureReceiver(GraphActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            activity.cachedTemperature = intent.getIntExtra("temperature", 0);
            activity.savedTime = activity.prefs.getLong("time", 0);
            activity.currentTime = System.currentTimeMillis();
            activity.elapsedTime = activity.currentTime - activity.savedTime;
            // 120000 ms is two minutes. With time saved at 1,000,000 ms, a broadcast at 1,119,999
            // takes the ok branch and one at 1,120,000 does not; a missing time reads as 0, so
            // elapsed time is huge and the second branch runs.
            if (activity.elapsedTime < 120000) {
                activity.tempStatusText.setText(activity.getResources().getString(R.string.temperature_ok));
            } else {
                try {
                    activity.tempStatusText.setText(activity.getResources().getString(R.string.temperature_not_ok));
                    // Float division turns an extra of 352 into 35.2; a missing extra gives 0 and
                    // so 0.0.
                    float temperature = activity.cachedTemperature / 10.0F;
                    activity.setTemperature(temperature);
                    activity.prefsEditor.putFloat("tempValue", temperature);
                    activity.prefsEditor.commit();
                } catch (Exception e) {
                    Log.e("Exception", "GraphActivity batteryInfoReceiver: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
