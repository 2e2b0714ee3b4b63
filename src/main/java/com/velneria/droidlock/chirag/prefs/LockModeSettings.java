/*
 * Stores the lock-screen theme as four boolean flags (light, minimal light, minimal dark, dark),
 * plus a flag that a theme was chosen and the index last picked in a theme dialog. setThemeMode
 * sets one theme flag and clears the other three. The individual setters write only their own
 * flag, so calling them directly does not keep the flags exclusive. Each setter opens and applies
 * its own editor and always returns false.
 */
package com.velneria.droidlock.chirag.prefs;

import static com.velneria.droidlock.chirag.prefs.SharedPrefsHolder.editor;
import static com.velneria.droidlock.chirag.prefs.SharedPrefsHolder.prefs;

import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;

/**
 * Lock screen appearance settings
 */

public class LockModeSettings {

    public static boolean setDarkTheme(boolean enable) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        editor.putBoolean(PinSwitchConfig.darkTheme, enable);
        editor.apply();
        return false;
    }

    public static boolean isDarkTheme() {
        prefs = AppController.getPreferences();
        return prefs.getBoolean(PinSwitchConfig.darkTheme, false);
    }

    public static boolean setMinimalDarkTheme(boolean enable) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        editor.putBoolean(PinSwitchConfig.minimalDarkTheme, enable);
        editor.apply();
        return false;
    }

    public static boolean isMinimalDarkTheme() {
        prefs = AppController.getPreferences();
        return prefs.getBoolean(PinSwitchConfig.minimalDarkTheme, false);
    }

    public static boolean setMinimalLightTheme(boolean enable) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        editor.putBoolean(PinSwitchConfig.minimalLightTheme, enable);
        editor.apply();
        return false;
    }

    public static boolean isMinimalLightTheme() {
        prefs = AppController.getPreferences();
        return prefs.getBoolean(PinSwitchConfig.minimalLightTheme, false);
    }

    public static boolean setLightTheme(boolean enable) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        editor.putBoolean(PinSwitchConfig.lightTheme, enable);
        editor.apply();
        return false;
    }

    public static boolean isLightTheme() {
        prefs = AppController.getPreferences();
        // Light is the only theme flag that defaults to true, so with nothing stored the lock
        // screen reads as the light theme.
        return prefs.getBoolean(PinSwitchConfig.lightTheme, true);
    }

    public static boolean setAppThemePreference(boolean enable) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        editor.putBoolean(PinSwitchConfig.appThemePreference, enable);
        editor.apply();
        return false;
    }

    public static boolean isAppThemePreference() {
        prefs = AppController.getPreferences();
        return prefs.getBoolean(PinSwitchConfig.appThemePreference, false);
    }

    /**
     * Each known mode writes its own theme flag first, then clears the other three and marks that
     * a theme was picked. For example, mode 2 leaves only the minimal dark flag set. An unknown
     * mode writes nothing, yet the method still returns true. Each call goes through a separate
     * setter, so one switch issues five asynchronous writes.
     */
    public static boolean setThemeMode(int mode) {
        /*
            Mode = 0: Light Theme
            Mode = 1: Minimal Light Theme
            Mode = 2: Minimal Dark Theme
            Mode = 3: Dark Theme
         */
        switch (mode) {
            case 0:
                setLightTheme(true);
                setMinimalLightTheme(false);
                setMinimalDarkTheme(false);
                setDarkTheme(false);
                setAppThemePreference(true);
                break;
            case 1:
                setMinimalLightTheme(true);
                setLightTheme(false);
                setMinimalDarkTheme(false);
                setDarkTheme(false);
                setAppThemePreference(true);
                break;
            case 2:
                setMinimalDarkTheme(true);
                setLightTheme(false);
                setMinimalLightTheme(false);
                setDarkTheme(false);
                setAppThemePreference(true);
                break;
            case 3:
                setDarkTheme(true);
                setLightTheme(false);
                setMinimalLightTheme(false);
                setMinimalDarkTheme(false);
                setAppThemePreference(true);
                break;
            default:
                break;
        }
        return true;
    }

    public static boolean setAppThemeDialogSelectedIndex(int dialogSelectedIndex) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        // Only the list position is stored; mapping it to a theme mode is up to the caller.
        editor.putInt(PinSwitchConfig.appThemeDialogSelectedIndex, dialogSelectedIndex);
        editor.apply();
        return false;
    }

    public static int getAppThemeDialogSelectedIndex() {
        prefs = AppController.getPreferences();
        // Defaults to 0 when no position has been stored.
        return prefs.getInt(PinSwitchConfig.appThemeDialogSelectedIndex, 0);
    }
}
