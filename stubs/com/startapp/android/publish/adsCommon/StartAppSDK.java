/*
 * Stand-in for the StartApp ad SDK's entry point (not served by any registry here): nothing to set up.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    /**
     * In this stub the arguments are ignored, whereas the SDK initialises itself with the app ID.
     */
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
