/*
 * Checks SwipeDetector's four direction flags with a synthetic down and up event pair that starts
 * at (500, 500). The helper joins every flag that is true, so a result of "up" also proves the
 * other three are false, and an empty string means none fired.
 */
package com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.util;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeDetectorTest {

    /**
     * dx and dy are the finger's movement, and y grows downward, so a negative dy is up; the same
     * velocity is passed for both axes.
     */
    private static String direction(float dx, float dy, float velocity) {
        MotionEvent from = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 500, 0);
        MotionEvent to = MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 500 + dx, 500 + dy, 0);
        SwipeDetector swipe = new SwipeDetector(from, to, velocity, velocity);
        return (swipe.isUpSwipe() ? "up" : "") + (swipe.isDownSwipe() ? "down" : "")
                + (swipe.isLeftSwipe() ? "left" : "") + (swipe.isRightSwipe() ? "right" : "");
    }

    @Test
    public void fourDirectionsByTheLargerMovement_shortOrSlowIsNone() {
        // The larger axis decides the direction: 300 up with 50 sideways gives only "up".
        assertEquals("up", direction(50, -300, 1000));
        assertEquals("down", direction(-50, 300, 1000));
        assertEquals("left", direction(-300, 50, 1000));
        assertEquals("right", direction(300, -50, 1000));
        // A 50-pixel move at speed 1000 fires nothing, and a 300-pixel move at speed 50 fires
        // nothing, so both a distance threshold and a speed threshold apply.
        assertEquals("", direction(0, 50, 1000));
        assertEquals("", direction(300, 0, 50));
    }
}
