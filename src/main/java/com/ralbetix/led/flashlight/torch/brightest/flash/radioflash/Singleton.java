/*
 * Keeps one shared screen width and scales layout sizes from a 480-pixel-wide design to it.
 * InitGUIFrame must run before Scale gives device-specific sizes; until then Scale returns every
 * size unchanged.
 */
package com.ralbetix.led.flashlight.torch.brightest.flash.radioflash;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen geometry shared by the screens. Sizes in the code are given for a reference screen
 * 480 pixels across and scaled to the narrower side of this one.
 */
public class Singleton {
    private static final int REFERENCE_WIDTH = 480;
    private static Singleton instance;
    private int screenWidth = REFERENCE_WIDTH;

    public static Singleton getInstance() {
        if (instance == null) {
            instance = new Singleton();
        }
        return instance;
    }

    public void InitGUIFrame(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The narrower side is used so the factor stays the same in portrait and landscape.
        screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public int Scale(int size) {
        // Integer arithmetic truncates. With a 1080-pixel narrow side, Scale(100) is 100 * 1080 /
        // 480 = 225, and Scale(5) is 5400 / 480 = 11.
        return size * screenWidth / REFERENCE_WIDTH;
    }
}
