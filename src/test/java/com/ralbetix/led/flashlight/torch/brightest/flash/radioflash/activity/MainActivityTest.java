/*
 * Drives the main screen through its features on a device prepared before each test: the torch
 * button and its permission path, auto-on, blinking with the knob, shake and screen-off handling,
 * the auto-off timer, low-battery warnings, the screen and bulb lights, the remove-ads purchase
 * and the ads. Settings are written through a PrefManager on the same application before start()
 * builds a screen, so each new screen reads them. The camera's flash mode is checked alongside the
 * label to confirm the light really changed.
 */
package com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.StandInStore;
import com.google.android.gms.ads.InterstitialAd;
import com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.Device;
import com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.R;
import com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.iabutil.InAppPurchase;
import com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.util.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    /**
     * Writes made here are read by screens built later in the same test.
     */
    private PrefManager prefs;
    private StandInStore store;
    /**
     * Belongs to the screen built by the latest start(); later lifecycle steps act on that screen.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void prepareDevice() {
        app = RuntimeEnvironment.getApplication();
        store = Device.prepare();
        prefs = new PrefManager(app);
    }

    private MainActivity start() {
        // setup runs create, start and resume, so the screen is fully running when returned.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static String label(Activity main) {
        return ((TextView) main.findViewById(R.id.textviewFlashIndication)).getText().toString();
    }

    private static void idleFor(long ms) {
        // Advances the main looper's clock and runs the tasks that fall due. idleFor(0) runs only
        // what is already due, such as work posted by a click or a broadcast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void withoutFlash_sorryDialogAndOkCloses() {
        // Overrides the flash that Device.prepare reported, before the screen is built.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        MainActivity main = start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sorry, your device doesn't support flash light!", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        // The OK button is expected to finish the screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void powerButton_togglesTorchLabelAndImage() {
        // With auto-on off, the screen starts with the torch off.
        prefs.setAutoOnStartUp(false);
        MainActivity main = start();
        assertEquals("OFF", label(main));
        View power = main.findViewById(R.id.imageviewFlash);
        power.performClick();
        assertEquals("ON", label(main));
        assertEquals("torch", Device.flashMode(main));
        assertEquals(R.drawable.power_on, shadowOf(((ImageView) power).getDrawable()).getCreatedFromResId());
        power.performClick();
        assertEquals("OFF", label(main));
        assertEquals("off", Device.flashMode(main));
        // Turning the torch off swaps the button back to its other image.
        assertEquals(R.drawable.power_click, shadowOf(((ImageView) power).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cameraPermission_askedThenAnswered() {
        // With the permission refused, the click asks for it instead of lighting.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        prefs.setAutoOnStartUp(false);
        MainActivity main = start();
        main.findViewById(R.id.imageviewFlash).performClick();
        // The screen's own request code is reused so both answers reach the same pending action.
        int requestCode = shadowOf(main).getLastRequestedPermission().requestCode;
        // A refusal goes to grantPermissionfailed, which shows the toast and leaves the torch off.
        main.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Camera Permission needed.", ShadowToast.getTextOfLatestToast());
        assertEquals("OFF", label(main));
        // A grant with the same code goes through proceedAfterPermission and lights the torch.
        main.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("ON", label(main));
        assertEquals("torch", Device.flashMode(main));
    }

    @Test
    public void autoOnAtStartUp_followsSetting() {
        // Auto-on at start-up is on by default, since nothing was set before this start.
        MainActivity main = start();
        assertEquals("ON", label(main));
        assertEquals("torch", Device.flashMode(main));
        prefs.setAutoOnStartUp(false);
        // Each new screen reads the setting, so the next one starts off.
        assertEquals("OFF", label(start()));
    }

    @Test
    public void blink_knobSetsSpeedAndBlinkAgainStops() {
        MainActivity main = start();
        View power = main.findViewById(R.id.imageviewFlash);
        ViewGroup root = main.findViewById(R.id.root);
        // The knob is taken as the root's last child, where it is added.
        View knob = root.getChildAt(root.getChildCount() - 1);
        main.findViewById(R.id.imageviewBlink).performClick();
        idleFor(100);
        // While blinking, the power button gives way to the knob.
        assertEquals(View.GONE, power.getVisibility());
        assertEquals(View.VISIBLE, knob.getVisibility());
        assertEquals("torch", Device.flashMode(main));
        // A quarter turn clockwise from the top: 25 %, so a blink every 1010 - 250 ms.
        long t = SystemClock.uptimeMillis();
        // The drag starts at the knob's top centre and moves to its right edge at half height,
        // which RoundKnobButton turns into 90 degrees.
        knob.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, knob.getWidth() / 2f, 0, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, knob.getWidth(), knob.getHeight() / 2f, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, knob.getWidth(), knob.getHeight() / 2f, 0));
        // 100 + 910 = 1010 ms after the blink tap is the interval the formula above gives for 0
        // percent; the light is expected to be off by then.
        idleFor(910);
        assertEquals("off", Device.flashMode(main));
        // 760 ms later, the next toggle at the new speed is expected to relight it.
        idleFor(760);
        assertEquals("torch", Device.flashMode(main));
        main.findViewById(R.id.imageviewBlink).performClick();
        // Tapping blink again stops it: five seconds later the light is still off and the power
        // button is back.
        idleFor(5000);
        assertEquals("off", Device.flashMode(main));
        assertEquals(View.VISIBLE, power.getVisibility());
        assertEquals(View.GONE, knob.getVisibility());
        // Leaving while blinking lets the camera go for good.
        main.findViewById(R.id.imageviewBlink).performClick();
        main.onBackPressed();
        controller.pause().stop().destroy();
        idleFor(5000);
        // After destroy and five seconds of posted work, the camera field is expected to be null.
        assertEquals("closed", Device.flashMode(main));
    }

    @Test
    public void shake_togglesLightButIgnoresShakesWithinASecond() {
        prefs.setShakeToSwitch(true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        MainActivity main = start();
        assertEquals("ON", label(main));
        // Two changes of 20 m/s^2 each, both above the shake threshold of 15: to (20, 0, 9.8) and
        // back again.
        float[][] readings = {{0, 0, 9.8f}, {20, 0, 9.8f}, {0, 0, 9.8f}};
        for (float[] values : readings) {
            // The clock is never advanced, so all three readings fall within one second.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(values).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
        }
        // The light started on, and the first shake turns it off. The second shake is expected to
        // be ignored, because had it counted the light would be on again.
        assertEquals("OFF", label(main));
        assertEquals("off", Device.flashMode(main));
    }

    @Test
    public void screenOff_turnsLightOffUnlessStayOn() {
        // Stay-on is on by default, so screen-off leaves this screen lit.
        MainActivity stayOn = start();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idleFor(0);
        assertEquals("ON", label(stayOn));
        prefs.setStayOn(false);
        // With stay-on off, the newly built screen turns its light off on screen-off.
        MainActivity main = start();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idleFor(0);
        assertEquals("OFF", label(main));
        assertEquals("off", Device.flashMode(main));
    }

    @Test
    public void autoOff_durationElapsesButNeverPostsNoTimer() {
        MainActivity never = start();
        // By default no timer is posted, so an hour later the light is still on.
        idleFor(Duration.ofHours(1).toMillis());
        assertEquals("ON", label(never));
        // Index 0 is expected to switch off after 10 seconds: still on at 9, off at 10.
        prefs.setAutoOffTimeIndex(0);
        MainActivity main = start();
        idleFor(9_000);
        assertEquals("ON", label(main));
        idleFor(1_000);
        assertEquals("OFF", label(main));
        assertEquals("off", Device.flashMode(main));
    }

    private Dialog batteryAt(int level, int plugged) {
        // With power control on, the warning limit is level 30.
        prefs.setPowerControl(true);
        prefs.setPowerControlLevel(30);
        // A sticky broadcast is kept, so a receiver the screen registers for it gets it at once.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, plugged == 0 ? BatteryManager.BATTERY_STATUS_DISCHARGING : BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing counts, so an earlier dismissed one is not mistaken for a
        // new warning.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void powerControl_lowBatteryPopupCloseTurnsOffOkOnlyCloses() {
        // Level 20 on battery is under 30, so the warning shows.
        Dialog popup = batteryAt(20, 0);
        // Closing the popup is expected to turn the light off as well.
        popup.findViewById(R.id.closePopupBtn).performClick();
        assertFalse(popup.isShowing());
        assertEquals("OFF", label(controller.get()));
        popup = batteryAt(20, 0);
        // OK only dismisses the popup and leaves the light on.
        popup.findViewById(R.id.textviewOk).performClick();
        assertFalse(popup.isShowing());
        assertEquals("ON", label(controller.get()));
    }

    @Test
    public void powerControl_chargingOverUsbSilencesWarningButAcDoesNot() {
        // Charging over USB suppresses the warning at level 20, while AC charging does not.
        assertNull(batteryAt(20, BatteryManager.BATTERY_PLUGGED_USB));
        assertNotNull(batteryAt(20, BatteryManager.BATTERY_PLUGGED_AC));
        // The AC warning is dismissed so the next call cannot return it.
        ShadowDialog.getLatestDialog().dismiss();
        // Level 40 is above the limit of 30, so no warning.
        assertNull(batteryAt(40, 0));
    }

    @Test
    public void screenLight_opensColorPickerAndReturnRestoresTorch() {
        MainActivity main = start();
        // Opening the screen light turns the torch off first.
        main.findViewById(R.id.imageviewScreen).performClick();
        assertEquals("off", Device.flashMode(main));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ColorPickerActivity.class.getName(), opened.getComponent().getClassName());

        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, opened).setup().get();
        View screen = picker.findViewById(R.id.root);
        // The swatches are expected in the root's first child, and the third one is tapped.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) screen).getChildAt(0);
        swatches.getChildAt(2).performClick();
        assertEquals(0xFFF44336, ((ColorDrawable) screen.getBackground()).getColor());
        // ColorPickerActivity's onResume sets the keep-screen-on flag.
        assertTrue((picker.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // Takes the main screen through the lifecycle of leaving and coming back, which is
        // expected to relight the torch.
        controller.pause().stop().restart().start().resume();
        assertEquals("ON", label(main));
        assertEquals("torch", Device.flashMode(main));
    }

    @Test
    public void bulbLight_opensStylePickerWithTorchOff() {
        MainActivity main = start();
        main.findViewById(R.id.imageviewBulbStyle).performClick();
        assertEquals("off", Device.flashMode(main));
        assertEquals(SelectLightActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removeAds_startsStoreBuyIntentAndAdsStayUnpaid() {
        MainActivity main = start();
        // Triggers purchaseRemoveAds, which asks the bound StandInStore for a buy intent and
        // starts it with RC_REQUEST.
        main.findViewById(R.id.layoutRemoveAd).performClick();
        assertEquals(InAppPurchase.RC_REQUEST, shadowOf(main).getLastIntentSenderRequest().requestCode);
        // Nothing counts as owned until the store's answer arrives.
        assertFalse(prefs.isAdRemoved());

        // The answer as onActivityResul reads it: response 0 and purchase JSON whose productId is
        // remove_ads.
        Intent bought = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + InAppPurchase.SKU_REMOVE_ADS + "\",\"purchaseState\":0}");
        shadowOf(main).callOnActivityResult(InAppPurchase.RC_REQUEST, Activity.RESULT_OK, bought);
        assertTrue(prefs.isAdRemoved());

        MainActivity next = start();
        // Once ads are removed, a new screen relabels the button, and tapping it opens the store
        // listing.
        assertEquals("RATE US", ((TextView) next.findViewById(R.id.textViewRemoveAd)).getText().toString());
        next.findViewById(R.id.layoutRemoveAd).performClick();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(next).getNextStartedActivity().getData());
    }

    @Test
    public void removeAds_cancelledOrFailedPurchaseLeavesAds() {
        MainActivity main = start();
        main.findViewById(R.id.layoutRemoveAd).performClick();
        // A cancelled result with no data puts response 1 in the toast.
        shadowOf(main).callOnActivityResult(InAppPurchase.RC_REQUEST, Activity.RESULT_CANCELED, null);
        assertEquals("Purchase canceled (response: 1)", ShadowToast.getTextOfLatestToast());
        // An OK result carrying response 6 fails at check before any purchase JSON is read.
        shadowOf(main).callOnActivityResult(InAppPurchase.RC_REQUEST, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 6));
        assertEquals("Purchase failed (response: 6)", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.isAdRemoved());
    }

    @Test
    public void removeAds_purchasesUpdatedFindsItOwned_rateUsFallsBackToWebPage() {
        MainActivity main = start();
        // Marks the item owned in the store without going through a purchase.
        store.own(InAppPurchase.SKU_REMOVE_ADS);
        // The broadcast reaches IabBroadcastReceiver, whose listener asks the store again and
        // finds remove_ads owned.
        app.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        idleFor(0);
        assertTrue(prefs.isAdRemoved());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Only the web URL has an activity that resolves it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checking on, starting an intent that nothing resolves fails, so
        // openPlayStore is expected to fall back to the web page.
        shadowOf(app).checkActivities(true);
        main.openPlayStore(app.getPackageName());
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void ads_bannerWhenConnectedAndInterstitialOnFourthResume() {
        MainActivity main = start();
        // With a network, the banner is shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        // Resumes 2 to 4 follow the one done by setup.
        for (int resume = 2; resume <= 4; resume++) {
            InterstitialAd ad = ReflectionHelpers.getField(main, "mInterstitialAd");
            assertTrue(ad.isLoaded());
            controller.pause().resume();
            idleFor(0);
            // show() uses the loaded ad up: only the 4th resume shows it.
            assertEquals(resume != 4, ad.isLoaded());
        }

        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network checkConnection is false, and a new screen hides the banner.
        shadowOf(network).setActiveNetworkInfo(null);
        assertEquals(View.GONE, start().findViewById(R.id.adView).getVisibility());
    }
}
