/*
 * Gives light screens a shared permission flow. A subclass calls checkPermission with a request
 * code, and the same code comes back through proceedAfterPermission whether the camera permission
 * is already held or granted later. A refusal lands in grantPermissionfailed instead. It also lets
 * a subclass keep its window from dimming.
 */
package com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

/**
 * Common base of the light screens: asks for the camera permission and keeps the screen awake.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Calls proceedAfterPermission at once when the camera permission is held; otherwise asks
     * for it, and the answer decides in onRequestPermissionsResult.
     */
    public void checkPermission(int requestCode) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            proceedAfterPermission(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read because exactly one permission is requested. An empty
        // array, as when the request is interrupted, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            proceedAfterPermission(requestCode);
        } else {
            grantPermissionfailed();
        }
    }

    /**
     * Receives the request code passed to checkPermission, so a subclass can tell which action to
     * resume.
     */
    public abstract void proceedAfterPermission(int requestCode);

    public abstract void grantPermissionfailed();

    public void dontDimScreen() {
        // The flag stays on the window until cleared, so calling this on each resume only sets it
        // again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
