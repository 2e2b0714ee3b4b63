package com.velneria.droidlock.chirag.prefs;

import android.content.Context;

import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;

/**
 * The widget's lock state: true means locked, so the computed PIN is in force.
 */
public class AutoStartPrefs {

    /**
     * Defaults to true, so a fresh install reads as locked.
     */
    public static Boolean isAutoStartEnabled(Context context) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        return SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.widgetLockStatus, true);
    }

    /**
     * Written with apply(), so reads see the new value at once while the disk write finishes in
     * the background. The return value is always false.
     */
    public static Boolean setAutoStartEnabled(Context context, Boolean status) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.widgetLockStatus, status);
        SharedPrefsHolder.editor.apply();
        return false;
    }
}
