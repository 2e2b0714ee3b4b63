/*
 * Stores two utility flags in AppController's shared preferences and opens the system security
 * settings screen. Each setter applies one boolean and returns false. Only the fingerprint and
 * smart lock flag has a getter here, and it reads false when unset.
 */
package com.velneria.droidlock.chirag.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;

/**
 * The utility switches: fingerprint and smart lock support, and the utility master toggle.
 */
public class SecurityPrefs {

    public static Boolean isSecondaryProtectionEnabled(Context context) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        return SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.fingerprintAndSmartlock, false);
    }

    public static Boolean setSecondaryProtection(Context context, boolean bool) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.fingerprintAndSmartlock, bool);
        SharedPrefsHolder.editor.apply();
        return false;
    }

    /**
     * Writes the utilitySupport key, which is separate from the fingerprintAndSmartlock key that
     * setSecondaryProtection writes.
     */
    public static Boolean setProtectionEnabled(Context context, boolean bool) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.utilitySupport, bool);
        SharedPrefsHolder.editor.apply();
        return false;
    }

    public static void openSecuritySettings(Activity activity) {
        // Starts the system security settings on top of the caller, which stays in the back stack.
        activity.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }
}
