/*
 * Compares the device maker with a given name and stores a flag for four-digit device restriction.
 * Only the flag methods touch the shared preferences.
 */
package com.velneria.droidlock.chirag.prefs;

import static com.velneria.droidlock.chirag.prefs.SharedPrefsHolder.editor;
import static com.velneria.droidlock.chirag.prefs.SharedPrefsHolder.prefs;

import android.os.Build;

import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;

/**
 * Doesn't need much context
 */

public class ManufacturerUtils {

    public static Boolean isManufacturer(String manufacturerName) {
        // Letter case is ignored, so a name that differs from Build.MANUFACTURER only in case
        // still matches. A null argument throws.
        if (manufacturerName.equalsIgnoreCase(Build.MANUFACTURER))
            return true;
        else
            return false;
    }

    public static Boolean getDeviceRestrictionStatus4Digit() {
        prefs = AppController.getPreferences();
        // Reads false until the flag has been stored.
        return prefs.getBoolean(PinSwitchConfig.deviceRestrictionStatus4Digit, false);
    }

    public static void setDeviceRestrictionStatus4Digit(boolean status) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        editor.putBoolean(PinSwitchConfig.deviceRestrictionStatus4Digit, status);
        editor.apply();
    }
}
