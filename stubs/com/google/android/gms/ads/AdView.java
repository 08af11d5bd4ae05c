/*
 * Stand-in for Google Mobile Ads' banner view (not served by any registry here): a plain ad
 * service whose load succeeds just after the call returns, reported to the listener set by then;
 * it shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // In this stub a load is always reported after a post, with no network and no failure,
        // unlike the library, which fetches an ad.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void pause() {
    }

    public void resume() {
    }
}
