/*
 * Reacts to device-admin callbacks by adjusting the device's lock PIN. On a failed unlock, with
 * the master switch on and the pin flag clear, it increments a stored attempt counter and starts
 * the lock services. Once the counter reaches the stored maximum, it shows a notification and
 * moves to the master PIN. Below that maximum, it installs a freshly computed display PIN as the
 * lock screen PIN. When the pin flag is set, a failed unlock only shows a rescue notification.
 * Enabling the admin resets the counter, disabling it moves to the master PIN and resets
 * everything, and a successful unlock records the boot-or-unlock state.
 */
package com.velneria.droidlock.chirag;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.chirag.notification.NotificationHandler;
import com.velneria.droidlock.chirag.prefs.AttemptCounter;
import com.velneria.droidlock.chirag.prefs.BootLoginState;
import com.velneria.droidlock.chirag.prefs.DevicePolicyHelper;
import com.velneria.droidlock.chirag.prefs.MasterSwitch;
import com.velneria.droidlock.chirag.prefs.PinUtils;
import com.velneria.droidlock.chirag.prefs.PinFlags;
import com.velneria.droidlock.chirag.prefs.ServiceUtils;
import com.velneria.droidlock.chirag.prefs.UnsupportedCheck;
import com.velneria.droidlock.havan.helpers.DebugLogger;

public class DevicePolicyAdmin extends DeviceAdminReceiver {


	@Override
	public void onEnabled(Context context, Intent intent) {
		super.onEnabled(context, intent);
        DebugLogger.logError("DevicePolicyAdmin", "onEnabled");
        AttemptCounter.resetAttemptCounter(context);
        // The same start call runs on every counted failed attempt, so both enabling and failing
        // bring the lock services up.
        ServiceUtils.startLockServices(context);
	}

	
	@Override
	public void onDisabled(Context context, Intent intent) {
		super.onDisabled(context, intent);
        DebugLogger.logError("DevicePolicyAdmin", "onDisabled");
        DebugLogger.logInfo("TEMP", "Calling setMasterPin from onDisabled");
        DevicePolicyHelper.setMasterPin(context, false, "DevicePolicyAdmin 1");
        //reset all
        PinUtils.resetAll(context, MasterSwitch.getMasterSwitchStatus(context));

    }

    @Override
    public CharSequence onDisableRequested (Context context, Intent intent) {
        // The warning that Android shows before admin is turned off is built from two string
        // resources with the app name between them.
        return context.getString(R.string.ondisable_warning_1) + AppController.getAppName()+ context.getString(R.string.onDisable_warning_2);
    }



	@Override
	public void onPasswordChanged(Context context, Intent intent) {
        super.onPasswordChanged(context, intent);
        DebugLogger.logInfo("DevicePolicyAdmin", "onPasswordChanged");
	}

	
	@Override
	public void onPasswordFailed(Context context, Intent intent) {
		super.onPasswordFailed(context, intent);
        try {
            DebugLogger.logInfo("DevicePolicyAdmin", "onPasswordFailed");
            // These are boxed Booleans, and the && below unboxes them. A null return would throw a
            // NullPointerException, which ends up in the catch block.
            Boolean masterSwitchEnabled = MasterSwitch.getMasterSwitchStatus(context);
            Boolean pinFlagSet = PinFlags.isPinFlagSet(context);

            // Counting and PIN changes run only with the master switch on and the pin flag clear.
            // With the flag set, the else branch shows the rescue notification. With the switch
            // off and the flag clear, nothing happens.
            if (masterSwitchEnabled && !pinFlagSet) {
                //See if the user has exceeded the limit of incorrect attemps

                int counter = AttemptCounter.incrementAttemptCounter(context, false);


                //Get the maximum allowed incorrect attempts
                int maxCounter = AttemptCounter.getMaxAttemptCounter(context);

                DebugLogger.logInfo("DemoDeviceAdminReciever", "Counter=" + counter);
                DebugLogger.logInfo("DemoDeviceAdminReciever", "Max Attempt Counter=" + maxCounter);


                UnsupportedCheck.isUnsupported(context, PinSwitchConfig.failedUnlockAttempt);

                ServiceUtils.startLockServices(context);

                // With a maxCounter of 3, a returned counter of 3 or more shows the notification
                // and switches to the master PIN; a counter of 1 or 2 installs a new display PIN
                // instead.
                if (counter >= maxCounter) {
                    new NotificationHandler(false).showMasterPinNotification(context);


                    UnsupportedCheck.isUnsupported(context, PinSwitchConfig.resetToMasterPinStats);
                    DebugLogger.logInfo("TEMP", "Calling setMasterPin from onPasswordFailed");
                    DevicePolicyHelper.setMasterPin(context, false, "DevicePolicyAdmin 2");
                    DebugLogger.logInfo("DemoDeviceAdminReciever", "Resetting");
                } else {


                    // The display PIN is recomputed on each failed attempt below the limit and set
                    // as the lock screen PIN at once.
                    String result = PinUtils.getDisplayPin(context, true, false, false);
                    DebugLogger.logInfo("MainActivity", "Op:" + result);

                    DevicePolicyHelper.setLockScreenPin(context, result, false);


                }

            } else {
                if (pinFlagSet) {
                    new NotificationHandler(false).showRescueNotification(context);
                }
            }
        } catch (Exception e) {
            // Any exception from the steps above is printed and swallowed, and steps that already
            // ran keep their effect.
            e.printStackTrace();
        }
	}

	
	@Override
	public void onPasswordSucceeded(Context context, Intent intent) {
		super.onPasswordSucceeded(context, intent);
        // Only a successful unlock sets this state; the failure path never touches it.
        BootLoginState.setBootOrSuccessfulUnlockDone(context);
	}

	
}
