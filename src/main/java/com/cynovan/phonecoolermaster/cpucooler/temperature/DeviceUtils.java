/*
 * Stateless static helpers; the two conversions undo each other up to float rounding.
 */
package com.cynovan.phonecoolermaster.cpucooler.temperature;

import com.cynovan.phonecoolermaster.cpucooler.model.AppEntry;

import java.util.ArrayList;

/**
 * Temperature units, time and list helpers for the cooling screen.
 */
public class DeviceUtils {
    public static float celsiusToFahrenheit(float celsius) {
        // 35.2 gives 35.2 × 9 / 5 + 32 = 95.36.
        return celsius * 9.0F / 5.0F + 32.0F;
    }

    public static float fahrenheitToCelsius(float fahrenheit) {
        return (fahrenheit - 32.0F) * 5.0F / 9.0F;
    }

    /**
     * Seconds since 1970-01-01 UTC.
     */
    public static long getUnixTime() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * 1 when an AppEntry of apps has this package name, else 0.
     */
    public static int listContains(ArrayList apps, String packageName) {
        // Linear scan by package name; callers test the result against 0, and an empty list gives
        // 0.
        for (int index = 0; index < apps.size(); ++index) {
            if (((AppEntry) apps.get(index)).getPackageName().equals(packageName)) {
                return 1;
            }
        }
        return 0;
    }
}
