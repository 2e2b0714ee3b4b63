package com.velneria.droidlock.chirag.prefs;

import android.content.Context;

import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;

/**
 * The time PIN's minute offset, over the time keys; DateOffsetHelper holds the add-on math offset
 * the same way.
 */
public class SettingsStore {

    public static Boolean setMonitoringFlags (Context context, Boolean a, Boolean r) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        if(r){
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.addOffset, a);
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.subtractOffset, a);
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.offsetValueModify, a);
        }
        else {
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.addOffset, a);
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.subtractOffset, !a);
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.offsetValueModify, isCameraEnabled(context));
        }
        SharedPrefsHolder.editor.apply();
        return false;
    }

    public static Boolean setInverseMonitoringFlags (Context context, Boolean a, Boolean r) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        if(r){
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.subtractOffset, a);
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.addOffset, a);
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.offsetValueModify, a);
        }
        else {
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.subtractOffset, a);
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.addOffset, !a);
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.offsetValueModify, isCameraEnabled(context));
        }
        SharedPrefsHolder.editor.apply();
        return false;
    }

    /**
     * Stored as text, as resetAll clears it to "".
     */
    public static Boolean setMaxAttempts (Context context, int minutes) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putString(PinSwitchConfig.offsetValue, "" + minutes);
        SharedPrefsHolder.editor.apply();
        return false;
    }

    public static Boolean setLockEnabled(Context context, boolean bool) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.offsetPinState, bool);
        SharedPrefsHolder.editor.apply();
        return false;
    }

    /**
     * Unset or empty reads as 0, meaning no offset.
     */
    public static int getMaxAttempts (Context context) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        String result = SharedPrefsHolder.prefs.getString(PinSwitchConfig.offsetValue, "");
        return result.equals("") ? 0 : Integer.parseInt(result);
    }

    public static Boolean isHiddenEnabled(Context context){
        SharedPrefsHolder.prefs = AppController.getPreferences();
        return (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.subtractOffset, false));
    }

    public static Boolean isCameraEnabled(Context context){
        SharedPrefsHolder.prefs = AppController.getPreferences();
        return (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.offsetValueModify, false));
    }

    public static Boolean isMonitoringEnabled(Context context){
        SharedPrefsHolder.prefs = AppController.getPreferences();
        return (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.addOffset, false));
    }

    public static Boolean isLockEnabled(Context context){
        SharedPrefsHolder.prefs = AppController.getPreferences();
        return (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.offsetPinState, false));
    }
}
