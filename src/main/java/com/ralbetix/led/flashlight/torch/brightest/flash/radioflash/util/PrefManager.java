/*
 * Stores app settings as key/value pairs in one private SharedPreferences file, with a getter and
 * setter per key. The constructor opens the file and creates a single editor that every setter
 * reuses. Each setter puts one value and calls commit, which writes synchronously on the calling
 * thread. Getters read from the preferences object and return a fixed default when the key has
 * never been written, so a fresh install reports those defaults.
 */
package com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    SharedPreferences pref;

    SharedPreferences.Editor editor;
    // Shared preferences file name
    private static final String PREF_NAME = "game_launcher";
    /**
     * These strings are the keys saved on disk; renaming one orphans previously stored values, and
     * its getter then falls back to its default.
     */
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String AUTO_STARTUP_ON = "AUTO_STARTUP_ON";
    private static final String STAY_ON = "STAY_ON";
    private static final String SHAKE_TO_SWITCH = "SHAKE_TO_SWITCH";
    private static final String TOOLBAR_TOGGLE = "TOOLBAR_TOGGLE";
    private static final String POWER_CONTROL = "POWER_CONTROL";
    private static final String POWER_CONTROL_LEVEL = "POWER_CONTROL_LEVEL";
    private static final String AUTO_TIMER_OFF_TIME = "AUTO_TIMER_OFF_TIME";
    private static final String BULB_GUIDE_DONE = "BULB_GUIDE_DONE";
    /**
     * Unlike the other keys this one is lowercase, and it must stay exactly as written to keep
     * reading existing data.
     */
    private static final String AD_REMOVED = "ad_removed";
    /**
     * Passed to getSharedPreferences so only this app can open the file.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Context
    Context _context;

    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is kept for the object's lifetime; every setter writes through it and commits
        // immediately.
        editor = pref.edit();
    }

    public boolean isFirstTimeLaunch() {
        // Reports true until setFirstTimeLaunch(false) has been committed.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // commit returns whether the write succeeded; that result is not used here.
        editor.commit();
    }

    public boolean isAutoOnStartUp() {
        // Defaults to true, as does isStayOn; the remaining flags default to false.
        return pref.getBoolean(AUTO_STARTUP_ON, true);
    }

    public void setAutoOnStartUp(boolean isAutoStartUp) {
        editor.putBoolean(AUTO_STARTUP_ON, isAutoStartUp);
        editor.commit();
    }

    public boolean isStayOn() {
        return pref.getBoolean(STAY_ON, true);
    }

    public void setStayOn(boolean isStayOn) {
        editor.putBoolean(STAY_ON, isStayOn);
        editor.commit();
    }

    public boolean isShakeToSwitch() {
        return pref.getBoolean(SHAKE_TO_SWITCH, false);
    }

    public void setShakeToSwitch(boolean isShakeToSwitch) {
        editor.putBoolean(SHAKE_TO_SWITCH, isShakeToSwitch);
        editor.commit();
    }

    public boolean isToolbarToggle() {
        return pref.getBoolean(TOOLBAR_TOGGLE, false);
    }

    public void setToolbarToggle(boolean isToolbarToggle) {
        editor.putBoolean(TOOLBAR_TOGGLE, isToolbarToggle);
        editor.commit();
    }

    public boolean isPowerControl() {
        return pref.getBoolean(POWER_CONTROL, false);
    }

    public void setPowerControl(boolean isPowerControl) {
        editor.putBoolean(POWER_CONTROL, isPowerControl);
        editor.commit();
    }

    public int getPowerControlLevel() {
        // Returns -1 when no level has been stored.
        return pref.getInt(POWER_CONTROL_LEVEL, -1);
    }

    public void setPowerControlLevel(int level) {
        editor.putInt(POWER_CONTROL_LEVEL, level);
        editor.commit();
    }

    public int getAutoOffTimeIndex() {
        // Returns 7 when nothing has been stored; the stored key is AUTO_TIMER_OFF_TIME, which
        // differs from the method name.
        return pref.getInt(AUTO_TIMER_OFF_TIME, 7);
    }

    public void setAutoOffTimeIndex(int val) {
        editor.putInt(AUTO_TIMER_OFF_TIME, val);
        editor.commit();
    }

    public boolean isBulbGuideDone() {
        return pref.getBoolean(BULB_GUIDE_DONE, false);
    }

    public void setBulbGuideDone(boolean isBulbGuideDone) {
        editor.putBoolean(BULB_GUIDE_DONE, isBulbGuideDone);
        editor.commit();
    }

    public boolean isAdRemoved() {
        return pref.getBoolean(AD_REMOVED, false);
    }

    public void setAdRemoved(boolean isAdRemoved) {
        editor.putBoolean(AD_REMOVED, isAdRemoved);
        editor.commit();
    }
}
