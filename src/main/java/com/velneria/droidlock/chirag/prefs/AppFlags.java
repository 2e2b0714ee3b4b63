/*
 * Reads and writes boolean flags in the app's shared preferences. Each setter loads the
 * preferences from AppController into SharedPrefsHolder's static fields, opens an editor, writes
 * one key and applies it. Each getter reloads the same static field and reads one key with a
 * default. Every setter returns false whatever it wrote; only resetFlags returns true.
 */
package com.velneria.droidlock.chirag.prefs;

import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;

public class AppFlags {

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * getter called right after this one already sees the new value.
     */
    public static boolean setLogin(boolean bool) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.login, bool);
        SharedPrefsHolder.editor.apply();
        return false;
    }
    
    public static boolean isLogin() {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        // A key that was never stored reads as false.
        return (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.login, false));
    }
    
    /**
     * Same setter pattern as setLogin; the change-master-pin and secret-QA pairs below differ only
     * in their key.
     */
    public static boolean setChangeUserMasterPin(boolean bool) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.changeUserMasterPin, bool);
        SharedPrefsHolder.editor.apply();
        return false;
    }
    
    public static boolean isChangeUserMasterPin() {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        return (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.changeUserMasterPin, false));
    }
    
    public static boolean setChangeSecretQA(boolean bool) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.changeSecretQA, bool);
        SharedPrefsHolder.editor.apply();
        return false;
    }
    
    public static boolean isChangeSecretQA() {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        return (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.changeSecretQA, false));
    }
    
    public static boolean setNewUser(boolean bool) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.newUser, bool);
        SharedPrefsHolder.editor.apply();
        return false;
    }
    
    // defaults to true when the flag was never stored
    public static boolean isNewUser() {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        // This shares its key with hasNewUserFlag, and the two differ only in their default. On a
        // fresh install this returns true and hasNewUserFlag returns false; after any setNewUser
        // call, both return the stored value.
        return (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.newUser, true));
    }

    /**
     * Clears login, change-master-pin and change-secret-QA, and sets the forgot-master-pin flag in
     * MasterPinStore. The newUser, slider and other flags keep their values.
     */
    public static boolean resetFlags() {
        AppFlags.setLogin(false);
        AppFlags.setChangeUserMasterPin(false);
        AppFlags.setChangeSecretQA(false);
        MasterPinStore.setForgotMasterPin(true);
        return true;
    }
    /**
     * No getter in this class reads the success-status key.
     */
    public static boolean setSuccessStatus(boolean bool) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.successStatus, bool);
        SharedPrefsHolder.editor.apply();
        return false;
    }
    
    // defaults to false when the flag was never stored
    public static boolean hasNewUserFlag() {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        // This reads the same key as isNewUser, but with a false default.
        return (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.newUser, false));
    }
    
    public static boolean setPreferenceCall(boolean bool) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.preferenceCall, bool);
        SharedPrefsHolder.editor.apply();
        return false;
    }
    
    /**
     * A key that was never stored reads as false.
     */
    public static boolean isPreferenceCall() {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        return (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.preferenceCall, false));
    }

    // true once the home tabs were left, so the next entry goes through the login slider
    public static boolean setLoginSliderEnabled(boolean bool) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.loginSlider, bool);
        SharedPrefsHolder.editor.apply();
        return false;
    }

    public static boolean isLoginSliderEnabled() {
        // A key that was never stored reads as false, so the slider stays off until
        // setLoginSliderEnabled(true) runs.
        SharedPrefsHolder.prefs = AppController.getPreferences();
        return (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.loginSlider, false));
    }

    public static boolean initSlidersValue() {
        // Clears the login-slider flag and passes on the setter's false.
        return AppFlags.setLoginSliderEnabled(false);
    }

    public static boolean setSlidersDisabled(boolean bool) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.slidersDisabled, bool);
        SharedPrefsHolder.editor.apply();
        return false;
    }

    public static boolean areSlidersDisabled() {
        // Unset reads as false, so sliders count as enabled by default.
        SharedPrefsHolder.prefs = AppController.getPreferences();
        return (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.slidersDisabled, false));
    }

    // one-shot: the next openHome of the sliders only closes them
    public static boolean setFinishOnOpenHome(boolean bool) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.finishOnOpenHome, bool);
        SharedPrefsHolder.editor.apply();
        return false;
    }

    public static boolean shouldFinishOnOpenHome() {
        // A key that was never stored reads as false.
        SharedPrefsHolder.prefs = AppController.getPreferences();
        return (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.finishOnOpenHome, false));
    }

    /**
     * This setter and the two after it have no matching getter in this class.
     */
    public static boolean setNavigatedUp(boolean bool) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.navigatedUp, bool);
        SharedPrefsHolder.editor.apply();
        return false;
    }

    public static boolean setRelockRequired(boolean bool) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.relockRequired, bool);
        SharedPrefsHolder.editor.apply();
        return false;
    }

    public static boolean setAppUpdated(boolean bool) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.appUpdated, bool);
        SharedPrefsHolder.editor.apply();
        return false;
    }
}
