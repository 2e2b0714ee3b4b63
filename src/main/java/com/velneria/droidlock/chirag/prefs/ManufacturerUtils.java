package com.velneria.droidlock.chirag.prefs;

import static com.velneria.droidlock.chirag.prefs.PrefStore.editor;
import static com.velneria.droidlock.chirag.prefs.PrefStore.preferences;

import android.os.Build;

import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;

/**
 * Doesn't need much context
 */

public class ManufacturerUtils {

    /**
     * Compares against Build.MANUFACTURER ignoring case; a null argument throws.
     */
    public static Boolean isManufacturer(String manufacturerName) {
        if (manufacturerName.equalsIgnoreCase(Build.MANUFACTURER))
            return true;
        else
            return false;
    }

    public static Boolean getDeviceRestrictionStatus4Digit() {
        preferences = AppController.getPreferences();
        return preferences.getBoolean(PinSwitchConfig.deviceRestrictionStatus4Digit, false);
    }

    public static void setDeviceRestrictionStatus4Digit(boolean status) {
        preferences = AppController.getPreferences();
        editor = preferences.edit();
        editor.putBoolean(PinSwitchConfig.deviceRestrictionStatus4Digit, status);
        editor.apply();
    }
}
