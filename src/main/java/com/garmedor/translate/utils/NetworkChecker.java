/*
 * Reports whether this call came within one second of the previous call from any caller,
 * synchronized on the class.
 */
package com.garmedor.translate.utils;

public class NetworkChecker {
    private static long lastCallTime;

    public static synchronized boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long interval = 1000; // time interval in milliseconds
        boolean result;

        if (currentTime - lastCallTime <= interval) {
            result = true;
        } else {
            result = false;
        }

        // Recorded on every call, so taps every 900 ms keep returning true.
        lastCallTime = currentTime;
        return result;
    }
}
