/*
 * Shows six light-style images and opens BulbLightActivity for the one tapped, passing a Constants
 * type in the "type" extra. onCreate makes the window full screen with no title and registers this
 * activity as the click listener on each image. onClick then maps the tapped view's id to the
 * matching type.
 */
package com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.R;
import com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.util.Constants;

public class SelectLightActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView imageviewCfl,imageviewBulb,imageviewHalojan,imageviewLamp,imageviewCandil,imageviewCandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_light_style);
        imageviewCfl=findViewById(R.id.imageviewCfl);
        imageviewBulb=findViewById(R.id.imageviewBulb);
        imageviewHalojan=findViewById(R.id.imageviewHalojan);
        imageviewLamp=findViewById(R.id.imageviewLamp);
        imageviewCandil=findViewById(R.id.imageviewCandil);
        imageviewCandle=findViewById(R.id.imageviewCandle);

        imageviewCfl.setOnClickListener(this);
        imageviewBulb.setOnClickListener(this);
        imageviewHalojan.setOnClickListener(this);
        imageviewLamp.setOnClickListener(this);
        imageviewCandil.setOnClickListener(this);
        imageviewCandle.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        // Only the six images use this listener, so every click matches one case. The intent is
        // built first, and each case only adds its extra.
        Intent intent=new Intent(this,BulbLightActivity.class);
        switch (view.getId()){
            case R.id.imageviewCfl:{
                intent.putExtra("type",Constants.TYPE_CFL);
                break;
            }
            case R.id.imageviewBulb:{
                intent.putExtra("type",Constants.TYPE_BULB);
                break;
            }
            case R.id.imageviewHalojan:{
                intent.putExtra("type",Constants.TYPE_HALOJAN);
                break;
            }
            case R.id.imageviewLamp:{
                intent.putExtra("type",Constants.TYPE_LAMP);
                break;
            }
            case R.id.imageviewCandil:{
                intent.putExtra("type",Constants.TYPE_CANDIL);
                break;
            }
            case R.id.imageviewCandle:{
                intent.putExtra("type",Constants.TYPE_CANDLE);
                break;
            }
        }
        startActivity(intent);
    }
}
