/*
 * Stores the format string of the geek PIN and the flag that enables it. Enabling the geek PIN
 * resets the other PIN modes first, in the same order the battery and date setters use.
 */
package com.velneria.droidlock.chirag.prefs;

import static com.velneria.droidlock.chirag.app.PinSwitchConfig.geekPin;
import static com.velneria.droidlock.chirag.app.PinSwitchConfig.geekPinFormat;
import static com.velneria.droidlock.chirag.prefs.SharedPrefsHolder.editor;
import static com.velneria.droidlock.chirag.prefs.SharedPrefsHolder.prefs;

import android.content.Context;

import com.velneria.droidlock.chirag.app.AppController;

/**
 * Handles the user's geekPin format
 */

public class PinStorage {

    public static Boolean setGeekPinFormat(Context context, String format) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        editor.putString(geekPinFormat, format);
        editor.apply();
        return false;
    }

    public static String getGeekPinFormat(Context context) {
        prefs = AppController.getPreferences();
        // Returns an empty string when no format has been saved.
        return prefs.getString(geekPinFormat, "");
    }

    public static Boolean setGeekPin(Context context, boolean flag) {
        prefs = AppController.getPreferences();
        // Other modes are reset before the flag is written, so even passing false clears them.
        PinUtils.resetAll(context, true);
        editor = prefs.edit();
        editor.putBoolean(geekPin, flag);
        editor.apply();
        return false;
    }
}
