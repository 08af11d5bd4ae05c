/*
 * Keeps all its state in static fields, so one listener at a time is served for the whole process.
 * isSupported must run first, because it stores the SensorManager that startListening and
 * stopListening use. The sensor callback compares each reading with the one before it, calls
 * onShake when they differ enough, and passes every reading on through onAccelerationChanged.
 */
package com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Hands accelerometer readings to one AccelerometerListener and reports a shake when the
 * acceleration changes between two readings by more than SHAKE_THRESHOLD (m/s^2).
 */
public class AccelerometerManager {

    private static final float SHAKE_THRESHOLD = 15f;
    private static SensorManager sensorManager;
    private static AccelerometerListener listener;
    private static boolean running;
    /**
     * The previous reading, or null before the first one after startListening.
     */
    private static float[] last;

    private static final SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0], y = event.values[1], z = event.values[2];
            if (last != null) {
                // This is the distance between the two acceleration vectors. From (0, 0, 9.8) to
                // (20, 0, 9.8) it is 20, above 15, so onShake(20) is called; a phone held still
                // gives nearly 0.
                float force = (float) Math.sqrt((x - last[0]) * (x - last[0]) + (y - last[1]) * (y - last[1]) + (z - last[2]) * (z - last[2]));
                if (force > SHAKE_THRESHOLD) {
                    listener.onShake(force);
                }
            }
            // Stored after the comparison so the next reading is measured against this one.
            last = new float[]{x, y, z};
            listener.onAccelerationChanged(x, y, z);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Also keeps the context's sensor service for startListening.
     */
    public static boolean isSupported(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    public static boolean isListening() {
        return running;
    }

    public static void startListening(AccelerometerListener accelerometerListener) {
        listener = accelerometerListener;
        // Clearing the previous reading keeps the first reading after a restart from being
        // compared with one taken before it.
        last = null;
        // running is false when registration fails, for example when getDefaultSensor returns null
        // on a device with no accelerometer.
        running = sensorManager.registerListener(sensorEventListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    public static void stopListening() {
        running = false;
        sensorManager.unregisterListener(sensorEventListener);
    }
}
