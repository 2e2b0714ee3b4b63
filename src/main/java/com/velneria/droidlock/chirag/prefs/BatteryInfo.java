/*
 * Stores the battery-PIN and swap-time flags and builds the battery part of a PIN from the current
 * charge. Enabling the battery PIN first resets the other PIN modes through PinUtils.resetAll and
 * then writes its own flag. getBatteryPinText reads the battery state again on every call instead
 * of listening for changes. Both setters return false whatever happens.
 */
package com.velneria.droidlock.chirag.prefs;

import static com.velneria.droidlock.chirag.app.PinSwitchConfig.batteryPin;
import static com.velneria.droidlock.chirag.app.PinSwitchConfig.swapTimeHhmm;
import static com.velneria.droidlock.chirag.prefs.SharedPrefsHolder.editor;
import static com.velneria.droidlock.chirag.prefs.SharedPrefsHolder.prefs;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.velneria.droidlock.chirag.app.AppController;

/**
 * Sets the special battery pin for the user
 */

public class BatteryInfo {

    public static Boolean isBatteryPinEnabled(Context context) {
        prefs = AppController.getPreferences();
        return prefs.getBoolean(batteryPin, false);
    }

    public static Boolean setBatteryPinEnabled(Context context) {
        prefs = AppController.getPreferences();

        // Other modes are reset before the editor is taken and the flag is written, so the battery
        // flag is the one set afterwards.
        PinUtils.resetAll(context, true);
        editor = prefs.edit();
        editor.putBoolean(batteryPin, true);
        editor.apply();

        return false;
    }

    /**
     * Puts minutes before hours in the time PIN; the other modes stay as they are.
     */
    public static Boolean setSwapTimePin(Context context) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        editor.putBoolean(swapTimeHhmm, true);
        editor.apply();
        return false;
    }


    public static String getBatteryPinText(Context context, Boolean isBatteryPinEnabled, Boolean isfullPin) {
        int percentage;
        String tempStr;
        Context appContext = AppController.getAppContext();
        prefs = AppController.getPreferences();

        // Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky
        // broadcast, which gives the current level without a lasting registration.
        Intent batteryIntent = appContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)); // Receiver for the battery percentage
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Integer arithmetic: level 45 on scale 100 gives 45, and level 150 on scale 200 gives 75.
        // When the extras are missing, the defaults of 0 over 100 give 0.
        percentage = (level * 100 / scale);
        tempStr = NumberFormatter.padNumber(appContext, (long) percentage);

        // With the battery PIN enabled the value appears once, otherwise twice. If the padded
        // value is "45", the result is "45" or "4545". When isfullPin is false, a placeholder
        // pattern ("Bb" or "BbBb") is returned in place of digits.
        if (isBatteryPinEnabled) {
            if (!isfullPin)
                return "Bb";
            else
                return tempStr;
        } else {
            if (!isfullPin)
                return "BbBb";
            else
                return tempStr + tempStr;
        }
    }
}
