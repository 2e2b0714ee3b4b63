package com.velneria.droidlock.chirag.prefs;

import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;

/**
 * The secret question, answer and email for PIN recovery, and whether the phone and SMS
 * permission steps are done. The strings read as null until stored.
 */
public class DeveloperPrefs {

    public static boolean setDeveloperName(String question) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putString(PinSwitchConfig.secretQuestion, question);
        SharedPrefsHolder.editor.apply();
        return false;
    }

    public static String getDeveloperName() {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        return SharedPrefsHolder.prefs.getString(PinSwitchConfig.secretQuestion, null);
    }

    public static boolean setCompanyName(String answer) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putString(PinSwitchConfig.secretAnswer, answer);
        SharedPrefsHolder.editor.apply();
        return false;
    }

    public static String getCompanyName() {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        return SharedPrefsHolder.prefs.getString(PinSwitchConfig.secretAnswer, null);
    }

    public static boolean setEmail(String email) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putString(PinSwitchConfig.emailAddress, email);
        SharedPrefsHolder.editor.apply();
        return false;
    }

    public static String getEmail() {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        return SharedPrefsHolder.prefs.getString(PinSwitchConfig.emailAddress, null);
    }

    public static boolean setNotificationsEnabled(boolean bool) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.phonePermission, bool);
        SharedPrefsHolder.editor.apply();
        return false;
    }

    public static boolean isNotificationsEnabled() {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        return SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.phonePermission, false);
    }

    public static boolean setVibrationEnabled(boolean bool) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.smsPermission, bool);
        SharedPrefsHolder.editor.apply();
        return false;
    }

    public static boolean isVibrationEnabled() {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        return SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.smsPermission, false);
    }
}
