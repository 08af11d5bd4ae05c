/*
 * Constant permission name strings, grouped in a nested class so code can refer to them as
 * Manifest.permission fields.
 */
package com.ralbetix.led.flashlight.torch.brightest.flash.radioflash;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.permission.C2D_MESSAGE";
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
    }
}
