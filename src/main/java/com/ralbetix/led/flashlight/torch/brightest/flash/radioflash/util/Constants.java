/*
 * Six distinct int codes, 1 through 6, compared by value to pick a type.
 */
package com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.util;

public class Constants {

    public static final int TYPE_CFL = 1;
    public static final int TYPE_BULB = 2;
    public static final int TYPE_HALOJAN = 3;
    public static final int TYPE_LAMP = 4;
    public static final int TYPE_CANDIL = 5;
    public static final int TYPE_CANDLE = 6;

}
