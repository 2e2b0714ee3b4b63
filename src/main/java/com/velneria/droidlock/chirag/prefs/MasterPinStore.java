package com.velneria.droidlock.chirag.prefs;

import static com.velneria.droidlock.chirag.app.PinSwitchConfig.forgotMasterPin;
import static com.velneria.droidlock.chirag.app.PinSwitchConfig.masterPinFlag;
import static com.velneria.droidlock.chirag.app.PinSwitchConfig.userMasterPin;
import static com.velneria.droidlock.chirag.prefs.PrefStore.editor;
import static com.velneria.droidlock.chirag.prefs.PrefStore.preferences;

import android.content.Context;

import com.velneria.droidlock.chirag.app.AppController;

/**
 * Logic to pick the correct pin for lock screen
 */

public class MasterPinStore {

    public static Boolean resetMasterPin(Context context) {
        preferences = AppController.getPreferences();
        editor = preferences.edit();
        PinUtils.resetAll(context, true);
        editor.apply();
        return false;
    }

    /**
     * Returns the stored user pin, or "0000" when none is stored, if a default is forced or no pin
     * flag is set; otherwise it returns the secondary pin.
     */
    public static String getMasterPin(Context context, Boolean forceDefaultPin) {
        preferences = AppController.getPreferences();

        if (forceDefaultPin || !PinFlags.isPinFlagSet(context))
            return (preferences.getString(userMasterPin, "0000"));

        return PinFlags.getSecondaryPin(context);
    }

    public static boolean setMasterPin(String masterPin) {
        preferences = AppController.getPreferences();
        editor = preferences.edit();
        editor.putString(userMasterPin, masterPin);
        editor.apply();
        return false;
    }

    public static String getDefaultMasterPin() {
        return getMasterPin(AppController.getAppContext(), true);
    }

    public static boolean setForgotMasterPin(boolean status) {
        preferences = AppController.getPreferences();
        editor = preferences.edit();
        editor.putBoolean(forgotMasterPin, status);
        editor.apply();
        return false;
    }

    /**
     * Defaults to true when nothing is stored.
     */
    public static boolean isForgotMasterPin() {
        preferences = AppController.getPreferences();
        return preferences.getBoolean(forgotMasterPin, true);
    }

    /**
     * Writes the flag only; no reader for it appears in this class.
     */
    public static boolean setMasterPinFlag(boolean status) {
        preferences = AppController.getPreferences();
        editor = preferences.edit();
        editor.putBoolean(masterPinFlag, status);
        editor.apply();
        return false;
    }
}
