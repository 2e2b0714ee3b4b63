/*
 * Stores the user's master PIN and decides which PIN should go to the lock screen. getMasterPin
 * returns the stored master PIN unless the rescue PIN flag from PinFlags is set; in that case it
 * returns the secondary PIN. DevicePolicyHelper.setMasterPin writes that choice to the device. The
 * other flags record a forgotten master PIN and a PIN change under way.
 */
package com.velneria.droidlock.chirag.prefs;

import static com.velneria.droidlock.chirag.app.PinSwitchConfig.forgotMasterPin;
import static com.velneria.droidlock.chirag.app.PinSwitchConfig.masterPinFlag;
import static com.velneria.droidlock.chirag.app.PinSwitchConfig.userMasterPin;
import static com.velneria.droidlock.chirag.prefs.SharedPrefsHolder.editor;
import static com.velneria.droidlock.chirag.prefs.SharedPrefsHolder.prefs;

import android.content.Context;

import com.velneria.droidlock.chirag.app.AppController;

/**
 * Logic to pick the correct pin for lock screen
 */

public class MasterPinStore {

    public static Boolean resetMasterPin(Context context) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        // Delegates to PinUtils.resetAll, the same reset the mode setters run before writing their
        // flags.
        PinUtils.resetAll(context, true);
        editor.apply();
        return false;
    }

    public static String getMasterPin(Context context, Boolean forceDefaultPin) {
        prefs = AppController.getPreferences();

        // forceDefaultPin bypasses the rescue PIN. When no PIN has been stored, the result is
        // "0000".
        if (forceDefaultPin || !PinFlags.isPinFlagSet(context))
            return (prefs.getString(userMasterPin, "0000"));

        return PinFlags.getSecondaryPin(context);
    }

    public static boolean setMasterPin(String masterPin) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        editor.putString(userMasterPin, masterPin);
        editor.apply();
        return false;
    }

    public static String getDefaultMasterPin() {
        // Always returns the user's stored PIN, even while the rescue flag is set.
        return getMasterPin(AppController.getAppContext(), true);
    }

    public static boolean setForgotMasterPin(boolean status) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        editor.putBoolean(forgotMasterPin, status);
        editor.apply();
        return false;
    }

    public static boolean isForgotMasterPin() {
        prefs = AppController.getPreferences();
        // Defaults to true, so until false is stored the master PIN reads as forgotten.
        return prefs.getBoolean(forgotMasterPin, true);
    }

    /**
     * Set while a PIN change from the settings is under way, so a forgot on its login slide comes
     * back to it.
     */
    public static boolean setMasterPinFlag(boolean status) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        editor.putBoolean(masterPinFlag, status);
        editor.apply();
        return false;
    }

    public static boolean isMasterPinFlag() {
        prefs = AppController.getPreferences();
        return prefs.getBoolean(masterPinFlag, false);
    }
}
