/*
 * Stores the rescue-PIN switch and reads the secondary PIN, which getDisplayPin returns in place
 * of every other PIN while the switch is on.
 */
package com.velneria.droidlock.chirag.prefs;

import android.content.Context;

import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;

public class PinFlags {


    public static Boolean isPinFlagSet(Context context) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        return SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.rescuePinStatus, false);
    }

    /**
     * apply updates the in-memory preferences at once, so isPinFlagSet sees the new value
     * immediately. The return value is always false.
     */
    public static Boolean setPinFlag(Context context, boolean status) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.rescuePinStatus, status);
        SharedPrefsHolder.editor.apply();
        return false;
    }


    public static String getSecondaryPin(Context context) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        // Falls back to a fixed default when no secondary PIN has been stored.
        return SharedPrefsHolder.prefs.getString(PinSwitchConfig.rescuePin, "1111");
    }
}
