/*
 * Stand-in for the StartApp ad SDK's StartAppAd (not served by any registry here): no ad is shown.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }

    /**
     * Does nothing in this stub, whereas the SDK can show an ad when back is pressed.
     */
    public void onBackPressed() {
    }
}
