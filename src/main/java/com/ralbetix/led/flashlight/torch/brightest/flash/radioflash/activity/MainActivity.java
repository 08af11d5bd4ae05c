/*
 * Runs the flashlight's main screen. It opens the camera when first needed and switches the torch
 * on and off, and it runs a blink mode whose speed comes from a rotary knob. Settings from
 * PrefManager drive auto-start, auto-off timers, low-battery warnings, screen-off shutdown and
 * shake-to-toggle. Switch and blink taps go through checkPermission with a request code, and
 * proceedAfterPermission sends the granted code to toggleFlashlight or startBlinking. Every path
 * reads the shared flags isFlashOn and isBlinkOn, and one Handler carries both the blink and
 * auto-off runnables. Banner, interstitial and StartApp ads and a remove-ads purchase are tied
 * into creation, resume, pause and back navigation.
 */
package com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.R;
import com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.Singleton;
import com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.iabutil.IabBroadcastReceiver;
import com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.iabutil.InAppPurchase;
import com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.util.AccelerometerListener;
import com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.util.AccelerometerManager;
import com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.util.LogFile;
import com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.util.NetworkUtils;
import com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.util.PrefManager;
import com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.widget.RoundKnobButton;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.Calendar;

public class MainActivity extends BaseActivity implements View.OnClickListener, AccelerometerListener, IabBroadcastReceiver.IabBroadcastListener {



    private View layoutRemoveAd;
    private TextView textViewRemoveAd;
    private ImageView imageViewRemoveAd;
    private ImageView imageviewFlash,imageviewBlink,imageviewScreen,imageviewSetting,imageviewBulbStyle;
    private TextView textviewFlashIndication;
    /**
     * isFlashOn changes only inside turnOnFlash and turnOffFlash, after the camera call returns
     * without an exception. isBatteryWarningDone limits the battery check to once per activity
     * instance.
     */
    private boolean hasFlash,isFlashOn,isBlinkOn,isBatteryWarningDone;
    private Handler handler;
    private Camera camera;
    private AlphaAnimation animBlink;
    private AdView mAdView;
    private ScreenReceiver screenReceiver;
    private PrefManager prefManager;
    private InAppPurchase inAppPurchase;
    /**
     * Blink interval in ms before the knob reports anything. onRotate subtracts 10 ms per percent,
     * so 1% gives 1000 ms and 100% gives 10 ms.
     */
    private final int TotalDelay = 1010;
    /**
     * Request codes passed to checkPermission and matched again in proceedAfterPermission to pick
     * between steady torch and blinking.
     */
    private final int REQ_FROM_SWITCH = 7860,REQ_FROM_BLINK=7861;
    private ImageView btnSwitch;
    private RoundKnobButton roundKnobButton;
    private ViewGroup root;
    /**
     * Time of the last shake that onShake acted on. Shakes less than 1000 ms after it are ignored.
     */
    private long lastShakeTimeInMs;
    Singleton m_Inst=Singleton.getInstance();
    /**
     * Set when leaving for the color or bulb screens so that onResume can relight the torch on
     * return.
     */
    private boolean isLastTimeOn;
    private boolean isScreenReceiverRegistered;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // StartApp is initialised before any layout work. Its splash and automatic interstitials
        // are disabled, which leaves the back-press ad in onBackPressed as its only use here.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();


        // Window features must be requested before setContentView; Android throws if content has
        // already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);
        handler = new Handler();
        root = findViewById(R.id.root);

        mAdView = findViewById(R.id.adView);
        inAppPurchase = new InAppPurchase(this);
        prefManager = new PrefManager(this);
        screenReceiver = new ScreenReceiver();

        imageviewFlash = findViewById(R.id.imageviewFlash);
        imageviewScreen = findViewById(R.id.imageviewScreen);
        imageviewBlink = findViewById(R.id.imageviewBlink);
        imageviewSetting = findViewById(R.id.imageviewSetting);
        imageviewBulbStyle = findViewById(R.id.imageviewBulbStyle);
        textviewFlashIndication = findViewById(R.id.textviewFlashIndication);
        textViewRemoveAd = findViewById(R.id.textViewRemoveAd);
        imageViewRemoveAd = findViewById(R.id.imageViewRemoveAd);
        layoutRemoveAd = findViewById(R.id.layoutRemoveAd);
        layoutRemoveAd.setOnClickListener(this);
        // With ads removed, the remove-ad button turns into a rating entry. onClick checks the
        // same preference to decide between buying and opening the store.
        if(prefManager.isAdRemoved()){
            textViewRemoveAd.setText("RATE US");
            imageViewRemoveAd.setImageResource(R.drawable.ic_rate_us);
        }
        textviewFlashIndication.setOnClickListener(this);
        imageviewBulbStyle.setOnClickListener(this);
        imageviewSetting.setOnClickListener(this);
        imageviewFlash.setOnClickListener(this);
        imageviewScreen.setOnClickListener(this);
        imageviewBlink.setOnClickListener(this);

        // btnSwitch is the same view as imageviewFlash. This listener replaces the activity
        // listener set above, so taps on the power button always go through the permission check.
        btnSwitch = findViewById(R.id.imageviewFlash);
        btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission(REQ_FROM_SWITCH);
            }
        });
        // On a device without flash, the early return skips the knob, ads and animation setup, so
        // roundKnobButton, animBlink and mInterstitialAd stay null.
        hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (!hasFlash) {
            AlertDialog alert = new AlertDialog.Builder(this).create();
            alert.setTitle("Error");
            alert.setMessage("Sorry, your device doesn't support flash light!");
            alert.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            alert.show();
            return;
        }

        // Auto-on at startup takes the same permission path as a tap on the switch.
        if (hasFlash && prefManager.isAutoOnStartUp()) {
            checkPermission(REQ_FROM_SWITCH);
        }
        m_Inst.InitGUIFrame(this);
        // The knob is sized through Singleton's Scale(350) after InitGUIFrame. It stays hidden
        // until blink mode is chosen.
        roundKnobButton=new RoundKnobButton(this, R.drawable.stator, R.drawable.knob, R.drawable.knob, m_Inst.Scale(350), m_Inst.Scale(350));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        root.addView(roundKnobButton, layoutParams);
        roundKnobButton.setVisibility(View.GONE);
        roundKnobButton.setRotorPercentage(1);
        roundKnobButton.SetListener(new RoundKnobButton.RoundKnobButtonListener() {
            @Override
            public void onStateChange(boolean newState) {
            }
            @Override
            public void onRotate(int percentage) {
                // Example: at 50% the delay is 1010 - 500 = 510 ms between toggles, so one on-off
                // cycle lasts 1020 ms.
                blinkDelay=TotalDelay-percentage*10;
            }
        });
        // The banner loads only when a network connection is present and becomes visible once
        // loaded.
        if(!prefManager.isAdRemoved()){
            showBannerAd();
        }
        // Fades the blink icon from transparent to opaque over 500 ms and reverses endlessly;
        // stopBlinking clears it.
        animBlink = new AlphaAnimation(0.0f, 1.0f);
        animBlink.setDuration(500);
        animBlink.setStartOffset(20);
        animBlink.setRepeatMode(Animation.REVERSE);
        animBlink.setRepeatCount(Animation.INFINITE);
        prepareAd();
    }
    private InterstitialAd mInterstitialAd;
    /**
     * Each call builds and loads a fresh interstitial. onResume shows the old one if it is loaded
     * and then calls this again to replace it.
     */
    public void prepareAd() {
        this.mInterstitialAd = new InterstitialAd(this);
        this.mInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        this.mInterstitialAd.loadAd(adRequest);
    }


    public void showBannerAd() {
        if (NetworkUtils.checkConnection(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }
            });
        }
    }

    /**
     * Read by runnableBlinker at every repost, so knob changes take effect on the next toggle.
     */
    private int blinkDelay=TotalDelay;




    /**
     * Blinking is stopped first, and stopBlinking turns the torch off. Tapping the switch during
     * blinking therefore always ends with the torch steadily on.
     */
    public void toggleFlashlight() {
        if(isBlinkOn){
            stopBlinking();
        }
        if (isFlashOn) {
            turnOffFlash();
        } else {
            turnOnFlash();
        }
        toggleButtonImage();
    }

    /**
     * With no camera yet, it opens one and calls itself to apply torch mode. Exceptions are
     * printed and swallowed, so a failed open leaves isFlashOn unchanged.
     */
    private void turnOnFlash() {
        try {
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(params);
                camera.startPreview();
                isFlashOn = true;
            } else {
                camera = Camera.open();
                turnOnFlash();
            }
            // The battery check runs only on the first turn-on of this instance and only when
            // power control is enabled.
            if(!isBatteryWarningDone && prefManager.isPowerControl()){
                checkBatteryWarning();
            }
            // Index 7 ("Never") means no auto-off. Otherwise timeSet holds seconds, so an entry of 30 posts
            // the timer at 30000 ms. Each turn-on posts another timer.
            if(prefManager.getAutoOffTimeIndex()!=7){
                handler.postDelayed(runnableAutoOff,SettingActivity.timeSet[prefManager.getAutoOffTimeIndex()]*1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing runnableAutoOff clears every pending auto-off post, so the next turn-on starts a
     * fresh timer.
     */
    private void turnOffFlash() {
        try {
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
                camera.stopPreview();
                isFlashOn = false;
            } else {
                camera = Camera.open();
                turnOffFlash();
            }
            if(prefManager.getAutoOffTimeIndex()!=7){
                handler.removeCallbacks(runnableAutoOff);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Refreshes the button even when the torch was already off, so the label matches isFlashOn.
     */
    private Runnable runnableAutoOff=new Runnable() {
        @Override
        public void run() {

            if(isFlashOn){
                turnOffFlash();
            }
            toggleButtonImage();
        }
    };

    /**
     * turnOnFlash and turnOffFlash never touch the UI, so callers run this after each state
     * change.
     */
    private void toggleButtonImage() {
        if (isFlashOn) {
            textviewFlashIndication.setText("ON");
            btnSwitch.setImageResource(R.drawable.power_on);
        } else {
            textviewFlashIndication.setText("OFF");
            btnSwitch.setImageResource(R.drawable.power_click);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending blink and auto-off posts would reopen the camera after its release.
        handler.removeCallbacksAndMessages(null);
        if (camera != null) {
            camera.release();
            camera = null;
        }
        // Only if onResume registered the receiver; stay-on may have changed since.
        if(isScreenReceiverRegistered){
            unregisterReceiver(screenReceiver);
        }
        inAppPurchase.onDestroy();
    }

    @Override
    protected void onPause() {
        // The ad view is paused only when ads are shown, matching the resume call in onResume.
        super.onPause();
        if(!prefManager.isAdRemoved()){
            mAdView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores a torch that onClick switched off before opening the color or bulb screen. The
        // flag is cleared so this happens once per return.
        if (hasFlash && isLastTimeOn) {
            isLastTimeOn=false;
            turnOnFlash();

        }
        toggleButtonImage();
        // The screen-off receiver is needed only when the torch should not stay on with the screen
        // off.
        if(!prefManager.isStayOn()){
            registerReceiver(screenReceiver,new IntentFilter(Intent.ACTION_SCREEN_OFF));
            isScreenReceiverRegistered=true;
        }
        // Shake listening starts only when the preference is set and the device has an
        // accelerometer; onStop undoes it.
        if(prefManager.isShakeToSwitch() && AccelerometerManager.isSupported(this)){
            AccelerometerManager.startListening(this);
        }

        // AD_TRIGGER starts at 0, so the check passes on the 1st, 4th, 7th and later every third
        // resume. The first pass usually finds nothing loaded yet.
        if (!prefManager.isAdRemoved() && AD_TRIGGER % 3 == 0) {
            // The interstitial is not prepared when onCreate returned early on a device without flash
            if (this.mInterstitialAd != null && this.mInterstitialAd.isLoaded()) {
                this.mInterstitialAd.show();
            }
            prepareAd();
        }
        AD_TRIGGER++;
        if(!prefManager.isAdRemoved()) {
            mAdView.resume();
        }
    }

    /**
     * Counts resumes for the every-third-resume interstitial check.
     */
    private int AD_TRIGGER;
    /**
     * Loads an interstitial and shows it as soon as loading completes.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops the listener only when shake-to-switch is enabled, which is the same condition
        // onResume used to start it.
        if (AccelerometerManager.isListening()) {
            if(prefManager.isShakeToSwitch())
                AccelerometerManager.stopListening();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();



    }

    @Override
    public void onClick(View v) {
        // The torch state is saved and the torch switched off before the other screen opens, so
        // onResume can restore it.
        if(v.getId()==R.id.imageviewScreen){
            isLastTimeOn=isFlashOn;
            turnOffFlash();
            startActivity(new Intent(this,ColorPickerActivity.class));
        }else if(v.getId()==R.id.imageviewSetting){
            startActivity(new Intent(this,SettingActivity.class));
        }else if(v.getId()==R.id.imageviewBulbStyle){
            isLastTimeOn=isFlashOn;
            turnOffFlash();
            startActivity(new Intent(this,SelectLightActivity.class));
        }else if(v.getId()==R.id.imageviewBlink){
            // A steady torch is switched off before blink mode changes. The knob and the power
            // button swap visibility so that only the control for the active mode shows.
            if(isFlashOn){
                turnOffFlash();
                toggleButtonImage();
            }
            if(isBlinkOn){
                btnSwitch.setVisibility(View.VISIBLE);
                roundKnobButton.setVisibility(View.GONE);
                stopBlinking();
            }else{
                btnSwitch.setVisibility(View.GONE);
                roundKnobButton.setVisibility(View.VISIBLE);
                checkPermission(REQ_FROM_BLINK);
            }
        }else if (v.getId() == R.id.layoutRemoveAd) {
            if (!prefManager.isAdRemoved()) {
                inAppPurchase.purchaseRemoveAds();
            } else {
                openPlayStore(getPackageName());
            }
        }
    }

    /**
     * Tries the store app's market scheme first and falls back to the web page when no activity
     * handles it.
     */
    public void openPlayStore(String appPackageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    public void receivedBroadcast() {
        inAppPurchase.receivedBroadcast();
    }

    /**
     * The blinker is removed before the torch is turned off, so the torch ends off whichever phase
     * the blink was in.
     */
    public void stopBlinking(){
        isBlinkOn=false;
        imageviewBlink.clearAnimation();
        imageviewBlink.setImageResource(R.drawable.ic_star_half);
        handler.removeCallbacks(runnableBlinker);
        turnOffFlash();
    }
    /**
     * post runs the first toggle at once, and the runnable then reschedules itself.
     */
    public void startBlinking(){

        isBlinkOn=true;
        imageviewBlink.setImageResource(R.drawable.ic_blink_click);
        imageviewBlink.startAnimation(animBlink);
        handler.post(runnableBlinker);
    }

    /**
     * Each run flips the torch. The repost in finally keeps the loop going even if a toggle
     * throws, so one full on-off cycle takes twice blinkDelay.
     */
    private Runnable runnableBlinker=new Runnable() {
        @Override
        public void run() {
            try {
                if(isFlashOn){
                    Log.v("jdoe", " turn off blink");
                    turnOffFlash();
                }
                else {
                    Log.v("jdoe", " turn on blink");
                    turnOnFlash();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                handler.postDelayed(this,blinkDelay);
            }
        }
    };



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to InAppPurchase through its onActivityResul method so it can finish
        // the purchase flow.
        inAppPurchase.onActivityResul(requestCode,  resultCode,  data);
    }

    @Override
    public void proceedAfterPermission(int requestCode) {
        if(requestCode == REQ_FROM_SWITCH)
            toggleFlashlight();
        else if(requestCode == REQ_FROM_BLINK)
            startBlinking();
    }

    @Override
    public void grantPermissionfailed() {
        Toast.makeText(this, "Camera Permission needed.", Toast.LENGTH_LONG).show();
    }


    @Override
    public void onAccelerationChanged(float x, float y, float z) {

    }

    @Override
    public void onShake(float force) {

        LogFile.write("onShake force="+force);
        if((Calendar.getInstance().getTimeInMillis()-lastShakeTimeInMs)<1000){
            return;
        }
        if(isBlinkOn){
            btnSwitch.setVisibility(View.VISIBLE);
            roundKnobButton.setVisibility(View.GONE);
            stopBlinking();
        }
        if(isFlashOn){
            turnOffFlash();
        }else{
            turnOnFlash();
        }

        toggleButtonImage();
        lastShakeTimeInMs=Calendar.getInstance().getTimeInMillis();

    }

    // Warns when the level is below the threshold, unless charging over USB
    public void checkBatteryWarning(){
        // The flag is set before the battery is read, so the warning shows at most once per
        // instance.
        isBatteryWarningDone=true;
        // registerReceiver with a null receiver registers nothing and returns the current sticky
        // battery broadcast.
        Intent batteryStatus=registerReceiver(null,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status=batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

        // A full battery counts as charging, so a full battery on USB also skips the warning.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;

        int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;

        // Example: level 15 with threshold 20 while charging from AC still warns, because only USB
        // charging suppresses the warning.
        if(!(isCharging && usbCharge) && level < prefManager.getPowerControlLevel()){
            showBatteryLowWarning();
        }
    }

    /**
     * Shows the low-battery popup on every battery broadcast whose level is below the
     * power-control threshold.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) < prefManager.getPowerControlLevel()) {
                showBatteryLowWarning();
            }
        }
    };

    /**
     * Close dismisses the popup and switches the torch off; OK only dismisses it. The transparent
     * window background lets the inflated layout's own shape show.
     */
    private void showBatteryLowWarning(){
        View popUpView=((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.low_battery_warning,null);
        TextView textViewOk=popUpView.findViewById(R.id.textviewOk);
        TextView closeButton=popUpView.findViewById(R.id.closePopupBtn);
        final android.support.v7.app.AlertDialog alertD = new android.support.v7.app.AlertDialog.Builder(this).create();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertD.dismiss();
                if(isFlashOn){
                    turnOffFlash();
                }
                toggleButtonImage();
            }
        });
        textViewOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertD.dismiss();
            }
        });
        alertD.setView(popUpView);
        alertD.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertD.show();
    }
    /**
     * Built at field initialisation with this activity as context, for use on back navigation.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    public void onBackPressed() {
        // The StartApp back-press ad is shown only when ads have not been removed, and normal back
        // handling follows either way.
        if(!prefManager.isAdRemoved()){
            startAppAd.onBackPressed();
        }
        super.onBackPressed();
    }


    /**
     * Switches the torch off when the screen goes off. Stay-on is checked again because it can
     * change after registration.
     */
    class ScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                LogFile.write("ScreenReceiver");
                if(isFlashOn && !prefManager.isStayOn()){
                    turnOffFlash();
                    toggleButtonImage();
                }
            }
        }

    }

}
