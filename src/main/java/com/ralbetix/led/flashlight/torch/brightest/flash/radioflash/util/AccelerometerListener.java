/*
 * Callback contract delivering raw three-axis acceleration readings and a detected shake's force.
 */
package com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.util;

public interface AccelerometerListener {

    public void onAccelerationChanged(float x, float y, float z);

    public void onShake(float force);

}
