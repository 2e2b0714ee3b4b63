/*
 * Tracks whether an unlock has happened since the device started and runs the work that follows a
 * successful unlock. setBootOrSuccessfulUnlockDone is the entry point when the master switch is
 * on. It takes the full path (reapply the master PIN, start lock services, hide the notification,
 * reset the attempt counter) only once boot login is done and the rescue PIN flag is clear.
 * Otherwise it just clears those two states so a later call can take the full path. Nothing
 * happens while the master switch is off.
 */
package com.velneria.droidlock.chirag.prefs;

import static com.velneria.droidlock.chirag.prefs.SharedPrefsHolder.editor;
import static com.velneria.droidlock.chirag.prefs.SharedPrefsHolder.prefs;
import static com.velneria.droidlock.havan.helpers.DebugLogger.logInfo;

import android.content.Context;

import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.chirag.notification.NotificationHandler;

/**
 * Tracks whether a login has occurred since startup or not
 */

public class BootLoginState {

    public static Boolean isBootLoginComplete(Context context) {
        prefs = AppController.getPreferences();
        // Defaults to true, so a device that never stored the flag counts as having completed its
        // boot login.
        return prefs.getBoolean(PinSwitchConfig.bootLoginComplete, true);
    }

    public static Boolean setBootLoginComplete(Context context, Boolean flag) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        editor.putBoolean(PinSwitchConfig.bootLoginComplete, flag);
        editor.apply();
        return false;
    }

    public static void setBootOrSuccessfulUnlockDone(Context context) {
        Boolean bootLoginCompleteStatus = isBootLoginComplete(context);
        Boolean rescuePinActivatedStatus = PinFlags.isPinFlagSet(context);

        if (MasterSwitch.getMasterSwitchStatus(context)) {
            // The full path needs both conditions. The first unlock after boot, or an unlock while
            // the rescue PIN is active, goes to the else branch instead.
            if (bootLoginCompleteStatus && !rescuePinActivatedStatus) {
                logInfo("Utils setBootOrSuccessfulUnlockDone", "BootLoginCompleteStatus=" + bootLoginCompleteStatus + "AND rescuePinActivatedStatus=" + rescuePinActivatedStatus);

                logInfo("TEMP", "Calling setMasterPin from " + "Utils setBootOrSuccessfulUnlockDone");

                // The master PIN is pushed to the device only when secondary protection is off.
                // The service, notification and counter steps run either way.
                if (!SecurityPrefs.isSecondaryProtectionEnabled(context))
                    DevicePolicyHelper.setMasterPin(context, false, "Utils 2");

                ServiceUtils.startLockServices(context);

                new NotificationHandler(false).hideMasterPinNotification(context);
                logInfo("Utils setBootOrSuccessfulUnlockDone", "onPasswordSucceeded");

                UnsupportedCheck.isUnsupported(context, PinSwitchConfig.successfulUnlockAttempt);
                AttemptCounter.resetAttemptCounter(context);
            } else {
                logInfo("Utils setBootOrSuccessfulUnlockDone", "Hacky onPasswordSucceeded via " + "Utils setBootOrSuccessfulUnlockDone");
                // First unlock after boot: the flag is set to true and the master PIN is not
                // reapplied on this call.
                if (!bootLoginCompleteStatus) {
                    setBootLoginComplete(context, true);
                    logInfo("Utils setBootOrSuccessfulUnlockDone", "BootLoginComplete state changed to " + isBootLoginComplete(context));
                } else {
                    logInfo("Utils setBootOrSuccessfulUnlockDone", "BootLoginComplete already true no need to change");
                }

                // Clears the rescue PIN flag and cancels its notification, so
                // MasterPinStore.getMasterPin returns the user's master PIN again instead of the
                // secondary PIN.
                if (rescuePinActivatedStatus) {
                    PinFlags.setPinFlag(context, false);
                    logInfo("Utils setBootOrSuccessfulUnlockDone", "RescuePinActivatedStatus: " + PinFlags.isPinFlagSet(context));
                    new NotificationHandler(false).cancelRescueNotification(context);
                }

            }
        } else {
            logInfo("Utils setBootOrSuccessfulUnlockDone", "getMasterSwitchStatus false");
        }
    }
}
