/*
 * Takes the start and end events of a fling plus its velocities and answers which of the four
 * swipe directions it was, if any. Direction comes from the sign of the displacement; the velocity
 * only has to be large enough in magnitude.
 */
package com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.util;

import android.view.MotionEvent;

/**
 * Classifies a fling by its larger movement, when it covers SWIPE_MIN_DISTANCE pixels at
 * SWIPE_MIN_VELOCITY pixels per second or more. Screen y grows downward.
 */
public class SwipeDetector {

    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MIN_VELOCITY = 200;
    private final float diffX, diffY, velocityX, velocityY;

    public SwipeDetector(MotionEvent from, MotionEvent to, float velocityX, float velocityY) {
        this.diffX = to.getX() - from.getX();
        this.diffY = to.getY() - from.getY();
        this.velocityX = velocityX;
        this.velocityY = velocityY;
    }

    private boolean isVertical() {
        // The strict comparison sends a diagonal fling with equal movement on both axes to the
        // horizontal checks.
        return Math.abs(diffY) > Math.abs(diffX) && Math.abs(velocityY) >= SWIPE_MIN_VELOCITY;
    }

    private boolean isHorizontal() {
        return Math.abs(diffX) >= Math.abs(diffY) && Math.abs(velocityX) >= SWIPE_MIN_VELOCITY;
    }

    public boolean isUpSwipe() {
        // Moving up makes diffY negative. A fling from y 400 to y 100 gives diffY -300, so -diffY
        // is 300 and passes the 120-pixel minimum.
        return isVertical() && -diffY >= SWIPE_MIN_DISTANCE;
    }

    public boolean isDownSwipe() {
        return isVertical() && diffY >= SWIPE_MIN_DISTANCE;
    }

    public boolean isLeftSwipe() {
        return isHorizontal() && -diffX >= SWIPE_MIN_DISTANCE;
    }

    public boolean isRightSwipe() {
        return isHorizontal() && diffX >= SWIPE_MIN_DISTANCE;
    }
}
