/*
 * Stacks two equally sized, centred images, stator below and rotor above, and feeds every touch to
 * a GestureDetector. A tap toggles the state and swaps the rotor image. A drag turns the finger's
 * angle into a percentage that rotates the rotor and is reported to the listener.
 * setRotorPercentage turns the rotor without touch, and the listener may be left unset.
 */
package com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A round knob: the rotor image turns over the stator image as a finger drags round it, and a
 * tap flips its on/off state. A full turn clockwise from the top spans 0 to 100 percent.
 */
public class RoundKnobButton extends RelativeLayout {

    public interface RoundKnobButtonListener {
        void onStateChange(boolean newState);

        void onRotate(int percentage);
    }

    private final ImageView rotor;
    private final int rotorOn, rotorOff;
    private final GestureDetector gestureDetector;
    private boolean state;
    private RoundKnobButtonListener listener;

    public RoundKnobButton(Context context, int stator, int rotorOn, int rotorOff, int width, int height) {
        super(context);
        this.rotorOn = rotorOn;
        this.rotorOff = rotorOff;
        ImageView statorView = new ImageView(context);
        statorView.setImageResource(stator);
        // Added first, so the stator is drawn beneath the rotor.
        addView(statorView, centered(width, height));
        rotor = new ImageView(context);
        rotor.setImageResource(rotorOff);
        addView(rotor, centered(width, height));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true for it; without that the
                // view would receive none of the gesture's later events.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                state = !state;
                rotor.setImageResource(state ? RoundKnobButton.this.rotorOn : RoundKnobButton.this.rotorOff);
                if (listener != null) listener.onStateChange(state);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Angle of the finger round the centre, clockwise from the top (screen y grows downward).
                double degrees = Math.toDegrees(Math.atan2(e2.getX() - getWidth() / 2f, getHeight() / 2f - e2.getY()));
                // Adding 360 and taking the remainder maps atan2's range of -180 to 180 onto 0 to
                // 360, and the cast truncates, so results run from 0 to 99. A finger straight
                // right of centre gives 90 degrees and 25 percent; one just left of the top gives
                // 359 degrees and 99.
                int percentage = (int) ((degrees + 360) % 360 / 3.6);
                setRotorPercentage(percentage);
                if (listener != null) listener.onRotate(percentage);
                return true;
            }
        });
    }

    private static LayoutParams centered(int width, int height) {
        LayoutParams params = new LayoutParams(width, height);
        params.addRule(CENTER_IN_PARENT);
        return params;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void setRotorPercentage(int percentage) {
        // Each percent is 3.6 degrees, so 25 turns the rotor 90 degrees about its pivot, which is
        // its centre unless changed.
        rotor.setRotation(percentage * 3.6f);
    }

    public void SetListener(RoundKnobButtonListener listener) {
        this.listener = listener;
    }
}
