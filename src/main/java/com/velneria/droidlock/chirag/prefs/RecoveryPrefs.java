/*
 * Reads and writes recovery values in the shared preferences from AppController, loading that
 * reference into SharedPrefsHolder on every call. Each setter creates an editor, puts one key and
 * applies it, so the value is visible in memory at once and is written to disk in the background.
 * Every setter returns false whatever the outcome. The two permission flags read false until set.
 */
package com.velneria.droidlock.chirag.prefs;

import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;

/**
 * The secret question, answer and email for PIN recovery, and whether the phone and SMS
 * permission steps are done. The strings read as null until stored.
 */
public class RecoveryPrefs {

    /**
     * Passing null stores null, which SharedPreferences treats as removing the key, so
     * getSecretQuestion then reads null again.
     */
    public static boolean setSecretQuestion(String question) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putString(PinSwitchConfig.secretQuestion, question);
        SharedPrefsHolder.editor.apply();
        return false;
    }

    public static String getSecretQuestion() {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        return SharedPrefsHolder.prefs.getString(PinSwitchConfig.secretQuestion, null);
    }

    public static boolean setSecretAnswer(String answer) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putString(PinSwitchConfig.secretAnswer, answer);
        SharedPrefsHolder.editor.apply();
        return false;
    }

    /**
     * Callers that compare a typed answer with this value get null when no answer was ever stored.
     */
    public static String getSecretAnswer() {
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

    /**
     * A flag written here, e.g. true once the phone permission step finishes, is what
     * isPhonePermissionDone reads back.
     */
    public static boolean setPhonePermissionDone(boolean done) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.phonePermission, done);
        SharedPrefsHolder.editor.apply();
        return false;
    }

    public static boolean isPhonePermissionDone() {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        return SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.phonePermission, false);
    }

    /**
     * Mirrors the phone flag under its own key, smsPermission, so the two steps are tracked
     * separately.
     */
    public static boolean setSmsPermissionDone(boolean done) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.smsPermission, done);
        SharedPrefsHolder.editor.apply();
        return false;
    }

    public static boolean isSmsPermissionDone() {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        return SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.smsPermission, false);
    }
}
