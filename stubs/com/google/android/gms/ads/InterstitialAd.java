/*
 * Stand-in for Google Mobile Ads' InterstitialAd (not served by any registry here): a plain ad
 * service whose load succeeds just after the call returns, reported to the listener set by then;
 * show() displays nothing and uses the loaded ad up.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // In this stub a load always succeeds after a main-looper post, and show() only clears the
        // flag, unlike the library, which fetches and displays an ad.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
