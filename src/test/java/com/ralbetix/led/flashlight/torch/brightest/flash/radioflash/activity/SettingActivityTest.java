/*
 * Robolectric tests that drive the settings screen through its own views and check each change by
 * reading a fresh PrefManager built on the same activity. The first test toggles the four switches
 * and expects the new values right away, with no save step. It then follows the About row into
 * AboutActivity and closes the screen with the up button. The second test opens the auto-off and
 * power-control popups from the latest shown dialog, makes a choice, and checks the stored value,
 * the summary text on the screen and that the popup was dismissed. Each test builds its own
 * activity and starts from the default settings.
 */
package com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.R;
import com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.util.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Reads a view's current text as a plain String; the id must name a TextView, or the cast
     * throws ClassCastException.
     */
    private static String text(SettingActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    @Test
    public void switchesPersistAtOnce_aboutOpensAboutScreen_upCloses() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The asserts below depend on this PrefManager seeing what the switch clicks stored,
        // without the activity being rebuilt.
        PrefManager prefs = new PrefManager(settings);
        // Each switch is clicked once, so the expected values show the defaults: auto-on and
        // stay-on start true, while shake and toolbar toggle start false.
        settings.findViewById(R.id.switchAutoOn).performClick();
        settings.findViewById(R.id.switchStayOn).performClick();
        settings.findViewById(R.id.switchShakeToSwitch).performClick();
        settings.findViewById(R.id.switchToggleSwitch).performClick();
        assertFalse(prefs.isAutoOnStartUp());
        assertFalse(prefs.isStayOn());
        assertTrue(prefs.isShakeToSwitch());
        assertTrue(prefs.isToolbarToggle());

        settings.findViewById(R.id.layoutAbout).performClick();
        // Robolectric only records the started intent and launches nothing, so the test builds
        // AboutActivity itself from that intent.
        Intent about = shadowOf(settings).getNextStartedActivity();
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("Flashlight\nVersion 1.0", ((TextView) aboutScreen.findViewById(R.id.textViewAbout)).getText().toString());

        // A RoboMenuItem with the platform home id stands in for the toolbar up button, which the
        // activity answers by finishing.
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void popupsStoreAutoOffAndPowerControl() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PrefManager prefs = new PrefManager(settings);
        assertEquals("Never", text(settings, R.id.textViewAutoOff));
        settings.findViewById(R.id.layoutAutoOff).performClick();
        Dialog autoOff = ShadowDialog.getLatestDialog();
        // radio3 stores index 2, so the indices count from zero while the radio ids count from
        // one.
        autoOff.findViewById(R.id.radio3).performClick();
        // Runs the main looper tasks due within 500 ms, so work the dialog posts, at once or after
        // a delay up to that, is done before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, prefs.getAutoOffTimeIndex());
        assertEquals("30 seconds", text(settings, R.id.textViewAutoOff));
        assertFalse(autoOff.isShowing());

        assertEquals("OFF", text(settings, R.id.textViewPowerControl));
        settings.findViewById(R.id.layoutPowercontrol).performClick();
        Dialog power = ShadowDialog.getLatestDialog();
        power.findViewById(R.id.switchPowerControl).performClick();
        ((SeekBar) power.findViewById(R.id.seekBar)).setProgress(40);
        // The asserts run only after OK, so this test does not show whether the switch or the seek
        // bar store anything on their own.
        power.findViewById(R.id.textviewOk).performClick();
        assertTrue(prefs.isPowerControl());
        assertEquals(40, prefs.getPowerControlLevel());
        assertEquals("40%", text(settings, R.id.textViewPowerControl));
        assertFalse(power.isShowing());
    }
}
