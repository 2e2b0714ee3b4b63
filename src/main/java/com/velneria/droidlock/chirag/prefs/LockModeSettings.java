package com.velneria.droidlock.chirag.prefs;

import static com.velneria.droidlock.chirag.prefs.PrefStore.editor;
import static com.velneria.droidlock.chirag.prefs.PrefStore.preferences;

import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;

/**
 * Lock screen appearance settings
 */

public class LockModeSettings {

    /**
     * Stores the flag on its own and does not clear the other theme flags; use setThemeMode to
     * keep exactly one theme set. Always returns false.
     */
    public static boolean setDarkTheme(boolean enable) {
        preferences = AppController.getPreferences();
        editor = preferences.edit();
        editor.putBoolean(PinSwitchConfig.darkTheme, enable);
        editor.apply();
        return false;
    }

    /**
     * Defaults to false, so a fresh install reads light as the active theme, since isLightTheme
     * defaults to true.
     */
    public static boolean isDarkTheme() {
        preferences = AppController.getPreferences();
        return preferences.getBoolean(PinSwitchConfig.darkTheme, false);
    }

    public static boolean setMinimalDarkTheme(boolean enable) {
        preferences = AppController.getPreferences();
        editor = preferences.edit();
        editor.putBoolean(PinSwitchConfig.minimalDarkTheme, enable);
        editor.apply();
        return false;
    }

    public static boolean isMinimalDarkTheme() {
        preferences = AppController.getPreferences();
        return preferences.getBoolean(PinSwitchConfig.minimalDarkTheme, false);
    }

    public static boolean setMinimalLightTheme(boolean enable) {
        preferences = AppController.getPreferences();
        editor = preferences.edit();
        editor.putBoolean(PinSwitchConfig.minimalLightTheme, enable);
        editor.apply();
        return false;
    }

    public static boolean isMinimalLightTheme() {
        preferences = AppController.getPreferences();
        return preferences.getBoolean(PinSwitchConfig.minimalLightTheme, false);
    }

    /**
     * Writes only the light flag; the other three theme flags are left as they were.
     */
    public static boolean setLightTheme(boolean enable) {
        preferences = AppController.getPreferences();
        editor = preferences.edit();
        editor.putBoolean(PinSwitchConfig.lightTheme, enable);
        editor.apply();
        return false;
    }

    public static boolean isLightTheme() {
        preferences = AppController.getPreferences();
        return preferences.getBoolean(PinSwitchConfig.lightTheme, true);
    }

    /**
     * setThemeMode always sets this to true, so it marks that a mode has been chosen at least
     * once.
     */
    public static boolean setAppThemePreference(boolean enable) {
        preferences = AppController.getPreferences();
        editor = preferences.edit();
        editor.putBoolean(PinSwitchConfig.appThemePreference, enable);
        editor.apply();
        return false;
    }

    public static boolean isAppThemePreference() {
        preferences = AppController.getPreferences();
        return preferences.getBoolean(PinSwitchConfig.appThemePreference, false);
    }

    /**
     * Sets the chosen theme flag and clears the other three, so exactly one is true. Any mode
     * outside 0 to 3 changes nothing, yet the method still returns true.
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
                // Each setter runs its own apply, so one mode change is five separate asynchronous
                // writes, not one atomic commit.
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

    /**
     * Keeps the last index picked in the theme dialog, separate from the theme flags; the getter
     * falls back to 0, the light theme.
     */
    public static boolean setAppThemeDialogSelectedIndex(int dialogSelectedIndex) {
        preferences = AppController.getPreferences();
        editor = preferences.edit();
        editor.putInt(PinSwitchConfig.appThemeTempIndex, dialogSelectedIndex);
        editor.apply();
        return false;
    }

    public static int getAppThemeDialogSelectedIndex() {
        preferences = AppController.getPreferences();
        return preferences.getInt(PinSwitchConfig.appThemeTempIndex, 0);
    }
}
