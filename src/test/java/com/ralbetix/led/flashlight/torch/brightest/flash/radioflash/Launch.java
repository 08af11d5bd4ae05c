/*
 * Builds the main screen through create, start and resume on a prepared device and prints the
 * torch label together with the camera's flash mode. It asserts nothing, so it passes whatever the
 * screen shows.
 */
package com.ralbetix.led.flashlight.torch.brightest.flash.radioflash;

import android.widget.TextView;

import com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (see README): runs the app in its host, Robolectric, on a device prepared by Device,
 * and prints what the main screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        Device.prepare();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView label = main.findViewById(R.id.textviewFlashIndication);
        System.out.println("Torch: " + label.getText() + ", camera flash mode: " + Device.flashMode(main));
    }
}
