/*
 * Prepares the test device before any activity is built. It reports a camera flash, grants the
 * camera permission and makes binding the billing intent connect to a StandInStore, which it
 * returns so tests can change what is owned. flashMode then reads an activity's camera field by
 * reflection to show whether the light is really on.
 */
package com.ralbetix.led.flashlight.torch.brightest.flash.radioflash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.android.vending.billing.StandInStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's part, as a phone would have it: a camera flash, the camera permission answered
 * yes, and the store's billing service (its stand-in) bound to its intent.
 */
public final class Device {

    public static StandInStore prepare() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        StandInStore store = new StandInStore(app);
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // The intent must match the action and package that InAppPurchase binds with, or the bind
        // finds nothing and billing stays unavailable.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(billing,
                new ComponentName("com.android.vending", StandInStore.class.getName()), store);
        return store;
    }

    /** The flash mode of the camera an activity opened, as the camera reads it back. */
    public static String flashMode(Object activity) {
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        // A null field, whether never opened or already let go, reads as "closed". Otherwise this
        // is the mode the camera reports, such as "torch" or "off".
        return camera == null ? "closed" : camera.getParameters().getFlashMode();
    }
}
