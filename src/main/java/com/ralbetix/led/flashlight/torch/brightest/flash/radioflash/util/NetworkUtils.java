/*
 * Tells whether the device currently has an active network that the connectivity service reports
 * as connected.
 */
package com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean checkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // With no active network the info is null and the answer is false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
