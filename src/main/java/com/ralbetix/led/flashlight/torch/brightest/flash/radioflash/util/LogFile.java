/*
 * Sends debug text to Android's verbose log under one fixed tag, gated by a constant flag.
 */
package com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.util;

import android.util.Log;

public class LogFile {

    private static final boolean isTestMode = true;
    private static final String TAG = "flashlog";
    public static void write(String logvalue){
        if (isTestMode) {
            Log.v(TAG, logvalue);
        }
    }
}
