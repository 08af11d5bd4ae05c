/*
 * Builds the about screen by reading the installed package's version name and showing it under the
 * app's name in one text view.
 */
package com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.R;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView textViewAbout = findViewById(R.id.textViewAbout);
        String version = "";
        // If the package lookup fails, the error is only printed and the text ends with "Version "
        // followed by nothing.
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        textViewAbout.setText(getString(R.string.app_name) + "\nVersion " + version);
    }
}
