package com.velneria.droidlock.chirag.prefs;

import android.content.Context;

import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.havan.helpers.DebugLogger;

/**
 * Every accessor here reloads SharedPrefsHolder.prefs from AppController before use, so callers
 * never depend on an earlier call having set it.
 */
public class MasterSwitch {

    /**
     * Reads the Master Switch's bool from Shared Preferences.
     * If DPM_ADMIN rights are revoked, the Master Switch is set to False and False is returned.
     *
     * @return status of the master pin or shared preference in general
     */
    public static Boolean getMasterSwitchStatus(Context context) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        Boolean msStatus = SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.masterSwitch, false);

        // Losing device admin rights overrides the stored value: the preference is rewritten to
        // false and the admin master PIN is set again before false is returned.
        if (!DevicePolicyHelper.isAdminActive()) {
            DebugLogger.logInfo("Utils", "No Admin Rights so setting masterpin to false");
            MasterSwitch.setMasterSwitchStatus(context, false, true);
            msStatus = false;
        }

        return msStatus;
    }

    /**
     * Sets the master pin boolean in Shared Preferences
     *
     * @return Returns false in any case
     */
    public static Boolean setMasterSwitchStatus(Context context, Boolean pinStatus, Boolean tempSetMasterPin) {

        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.masterSwitch, pinStatus);
        SharedPrefsHolder.editor.apply();

        DebugLogger.logInfo("TEMP", "Calling setMasterPin from Utils.MasterSwitchStatus.setMasterSwitchStatus()");
        if (tempSetMasterPin)
            DevicePolicyHelper.setMasterPin(context, true, "Utils 4");

        DebugLogger.logInfo("Utils", "PassedValue in MasterSwitch=" + pinStatus);
        return false;
    }

}
