/*
 * Static helpers that share their class name with the temperature package's DeviceUtils, which is
 * why toFahrenheit names that class in full.
 */
package com.cynovan.phonecoolermaster.cpucooler.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Device helpers for the dashboard and the scan screen.
 */
public class DeviceUtils {
    /**
     * The last share of memory in use that ServiceReader reported, in percent.
     */
    public static String boost;

    /**
     * Delegates, so both classes convert with the same formula and give the same result.
     */
    public static float toFahrenheit(float celsius) {
        return com.cynovan.phonecoolermaster.cpucooler.temperature.DeviceUtils.celsiusToFahrenheit(celsius);
    }

    /**
     * Hands a stored Celsius reading on as the float that setTemperature takes; setTemperature
     * converts it to the chosen unit.
     */
    public static float convertTemperature(double temperature) {
        // Narrowing to float can drop digits beyond float precision.
        return (float) temperature;
    }

    public static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
