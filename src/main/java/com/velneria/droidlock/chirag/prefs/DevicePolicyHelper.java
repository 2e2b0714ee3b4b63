/*
 * Changes the device lock-screen password through the device admin component once the user has
 * activated it. Both setters check that admin is active. They then relax the password quality to
 * unspecified with a minimum length of four and call resetPassword with a flag that skips asking
 * for credentials at boot. setLockScreenPin writes a PIN passed in by the caller; setMasterPin
 * writes the PIN chosen by MasterPinStore.getMasterPin. Each also records an old PIN through
 * PinUtils.setOldPin.
 */
package com.velneria.droidlock.chirag.prefs;

import static com.velneria.droidlock.havan.helpers.DebugLogger.logError;
import static com.velneria.droidlock.havan.helpers.DebugLogger.logInfo;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.velneria.droidlock.chirag.DevicePolicyAdmin;
import com.velneria.droidlock.chirag.app.AppController;

public class DevicePolicyHelper {
    /**
     * Both fields are built when the class is first loaded, so AppController's application context
     * must already exist by then.
     */
    public static DevicePolicyManager devicePolicyManager = (DevicePolicyManager) AppController.getAppContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
    public static ComponentName adminComponent = new ComponentName(AppController.getAppContext(), DevicePolicyAdmin.class);


    /**
     * Any exception from the admin check is reported to Crashlytics, and the method then answers
     * false.
     */
    public static Boolean isAdminActive() {
        Boolean active = false;

        try {
            if (devicePolicyManager.isAdminActive(adminComponent))
                active = true;
            else
                active = false;
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
        return active;
    }

    public static void setLockScreenPin(Context context, String pin, Boolean bootTrigger) {

        // Needs both an active admin and the master switch; otherwise only a log line is written.
        if (isAdminActive() && MasterSwitch.getMasterSwitchStatus(context)) {
            // The PIN currently on display is saved as the old PIN before the new one replaces it.
            String oldPin = PinUtils.getDisplayPin(context, true, false, false);
            PinUtils.setOldPin(context, oldPin);
            logInfo("UTILS", "SetOldPin");
            // Lowering the quality while keeping a minimum length of four lets a four-digit
            // numeric PIN pass the policy before resetPassword runs.
            devicePolicyManager.setPasswordQuality(adminComponent, DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
            devicePolicyManager.setPasswordMinimumLength(adminComponent, 4); //PIN Length

            // The result is only logged, so a refused reset is not reported to the caller.
            boolean flag = devicePolicyManager.resetPassword(pin, DevicePolicyManager.RESET_PASSWORD_DO_NOT_ASK_CREDENTIALS_ON_BOOT);
            Log.d("MainActivity", "Op: Result= " + flag);

            logInfo("Utils", "setLockScreenPin worked. Result= " + flag);
        } else {
            logInfo("Utils", "setLockScreenPin failed");
        }
    }

    public static void setMasterPin(Context context, Boolean forceSet, String where) {
        if (isAdminActive()) {
            // forceSet lets a caller apply the master PIN while the master switch is off, but an
            // inactive admin still stops it.
            if (MasterSwitch.getMasterSwitchStatus(context) || forceSet) {
                // With false for forceDefaultPin, this returns the secondary PIN instead of the
                // user's master PIN while the rescue PIN flag is set.
                String oldPin = MasterPinStore.getMasterPin(AppController.getAppContext(), false);
                String newPin = MasterPinStore.getMasterPin(AppController.getAppContext(), false);
                devicePolicyManager.setPasswordQuality(adminComponent, DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
                devicePolicyManager.setPasswordMinimumLength(adminComponent, 4); //PIN Length
                boolean flag = devicePolicyManager.resetPassword(newPin, DevicePolicyManager.RESET_PASSWORD_DO_NOT_ASK_CREDENTIALS_ON_BOOT);
                Log.d("Utils", "Op: Result= " + flag + " activity_name: " + where);
                logError("Utils", "MasterPin Set Bruh");
                PinUtils.setOldPin(context, oldPin);
                logInfo("UTILS", "SetOldPin: " + "MasterPin");
            }
        }
    }
}
