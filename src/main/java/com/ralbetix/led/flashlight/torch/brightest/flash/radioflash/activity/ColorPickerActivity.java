/*
 * Turns the screen into a full-screen coloured light. The layout's swatches call onSwatchClick,
 * which copies the tapped swatch's colour onto the root view, and each resume keeps the screen
 * from dimming.
 */
package com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.R;

/**
 * Screen light: the whole screen shows one colour, white at first; a swatch tap changes it.
 */
public class ColorPickerActivity extends BaseActivity {
    private View root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds the content, so this order
        // is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_color_picker);
        root = findViewById(R.id.root);
    }

    /**
     * Set as android:onClick on each swatch of the layout.
     */
    public void onSwatchClick(View swatch) {
        // Each swatch's background must be a ColorDrawable for this cast to work.
        root.setBackgroundColor(((ColorDrawable) swatch.getBackground()).getColor());
    }

    @Override
    protected void onResume() {
        super.onResume();
        dontDimScreen();
    }

    /**
     * This screen never calls checkPermission, so both permission callbacks have nothing to do.
     */
    @Override
    public void proceedAfterPermission(int requestCode) {
    }

    @Override
    public void grantPermissionfailed() {
    }
}
