/*
 * Checks the bulb light from the style screen onward. Picking a style starts the bulb screen with
 * a type extra; the guide shows once and stays hidden afterwards; vertical swipes set window
 * brightness and a horizontal swipe changes the background colour. A second test pins
 * calculateInSampleSize with exact sizes.
 */
package com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BulbLightActivityTest {

    /**
     * Sends a down, a midpoint move and an up 10 ms apart under one down time, so the whole
     * movement takes 20 ms and reads as a fast fling.
     */
    private static void swipe(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void bulbLight_styleOpensBulbGuideOnceSwipesSetBrightnessAndColour() {
        SelectLightActivity select = Robolectric.buildActivity(SelectLightActivity.class).setup().get();
        select.findViewById(R.id.imageviewHalojan).performClick();
        Intent opened = shadowOf(select).getNextStartedActivity();
        // The style tapped here is expected to send type 3.
        assertEquals(3, opened.getIntExtra("type", 0));

        BulbLightActivity bulb = Robolectric.buildActivity(BulbLightActivity.class, opened).setup().get();
        ImageView image = bulb.findViewById(R.id.bulb);
        assertEquals(R.drawable.halojan_on, shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId());
        View guide = bulb.findViewById(R.id.imageviewGuide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        // A second screen built from the same intent expects the guide already gone, so dismissing
        // it must be saved beyond the first screen.
        assertEquals(View.GONE, Robolectric.buildActivity(BulbLightActivity.class, opened).setup().get()
                .findViewById(R.id.imageviewGuide).getVisibility());

        View root = bulb.findViewById(R.id.root);
        // From y 400 to y 100 is an upward swipe of 300 pixels.
        swipe(root, 100, 400, 100, 100);
        assertEquals(0.6f, bulb.getWindow().getAttributes().screenBrightness, 0.001f);
        // Two down swipes are expected to take the brightness from 0.6 to 0.4.
        swipe(root, 100, 100, 100, 400);
        swipe(root, 100, 100, 100, 400);
        assertEquals(0.4f, bulb.getWindow().getAttributes().screenBrightness, 0.001f);
        // A leftward swipe of 300 pixels.
        swipe(root, 300, 200, 0, 200);
        // Runs whatever the swipe posted on the main looper over the next two seconds before the
        // colour is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int colour = ((ColorDrawable) root.getBackground()).getColor();
        assertNotEquals(bulb.getResources().getColor(R.color.colorPrimary), colour);
        // The top byte of the colour is its alpha, so the new colour must be fully opaque.
        assertEquals(0xFF, colour >>> 24);
    }

    @Test
    public void calculateInSampleSize_largestPowerOfTwoKeepingRequestedSize() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4320;
        options.outHeight = 7680;
        // 4320 x 7680 halved twice is exactly 1080 x 1920, so 4 still keeps the requested size.
        // Asking for 1921 rows allows only 2, since 7680 / 4 = 1920 is one row short. Asking for
        // the full size gives 1.
        assertEquals(4, BulbLightActivity.calculateInSampleSize(options, 1080, 1920));
        assertEquals(2, BulbLightActivity.calculateInSampleSize(options, 1080, 1921));
        assertEquals(1, BulbLightActivity.calculateInSampleSize(options, 4320, 7680));
    }
}
