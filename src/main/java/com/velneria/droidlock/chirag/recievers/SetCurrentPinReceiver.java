package com.velneria.droidlock.chirag.recievers;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.chirag.prefs.DevicePolicyHelper;
import com.velneria.droidlock.chirag.prefs.MasterSwitch;
import com.velneria.droidlock.chirag.prefs.PinUtils;
import com.velneria.droidlock.havan.helpers.DebugLogger;

/**
 * Re-checks the lock-screen PIN while the device is locked. With admin rights, the master switch
 * on, the screen on and the attempt limit not reached, it applies the display PIN when it differs
 * from the stored one. Without admin rights it persists the master switch as off. While the
 * keyguard is still in restricted input mode, it broadcasts the same recurring-check action again
 * 3.5 seconds later, so a receiver registered for that action keeps polling until the keyguard is
 * gone.
 */
public class SetCurrentPinReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        Boolean isScreenOn;

        // isInteractive exists from API 20; on earlier versions the screen is treated as on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            isScreenOn = powerManager.isInteractive();
        } else{
            isScreenOn = true;
        }

        SharedPreferences preferences = AppController.getPreferences();
        Boolean isAdmin = DevicePolicyHelper.isAdminActive();
        Boolean masterPinEnabled = preferences.getBoolean(PinSwitchConfig.masterSwitch, false);
        if(!isAdmin) {
            DebugLogger.logInfo("Utils","No Admin Rights so setting masterpin to false");
            MasterSwitch.setMasterSwitchStatus(context, false, true);
            masterPinEnabled = false;
        }
        int attemptCounter = preferences.getInt(PinSwitchConfig.attemptCounter, 0);
        int maxAttempts = preferences.getInt(PinSwitchConfig.maxAttemptCounter, 3);
        String displayPin = PinUtils.getDisplayPin(context, true, false, false);
        Boolean pinMatches = displayPin.equalsIgnoreCase(PinUtils.getOldPin(context));
        Boolean limitReached = false;

        // Example: with the default maximum of 3, a counter of 3 or more blocks any PIN change
        // here.
        if (attemptCounter >= maxAttempts)
            limitReached = true;

        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        //Check for Lollipop MR1 and whether the device is locked
        Boolean isMandatoryAPI = false;

        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP_MR1)
            isMandatoryAPI = true;

        // Unlike ScreenOnOffReceiver, the smart-lock preference is not consulted here; on API 22+
        // only the locked state matters.
        if (!isMandatoryAPI || isMandatoryAPI && keyguardManager.isDeviceLocked()) {
            // If the screen is off or the limit is reached, nothing is changed, but the re-check
            // below can still be scheduled.
            if (isScreenOn && !limitReached) {
                if (isAdmin) {
                    if (masterPinEnabled) {
                        if (!pinMatches) {
                            DebugLogger.logInfo("SetCurrentPinReceiver", "Pin is different...!");
                            DevicePolicyHelper.setLockScreenPin(context, displayPin, false);
                        } else {
                            DebugLogger.logInfo("SetCurrentPinReceiver", "Pin is same...!");
                        }
                    }
                }

            } else {
                DebugLogger.logInfo("SetCurrentPinReceiver", "No Change. Sleep for 3.5 secs");
            }
        }
        else{
            DebugLogger.logInfo("SetCurrentPinReceiver","Screen already on unlocked by Smart Lock");
        }

        // This check runs whichever branch ran above, so polling continues while the keyguard is
        // shown even when no PIN change was made.
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            // The next check is sent 3.5 s later from the main thread's queue, which is not held
            // meanwhile.
            DebugLogger.logInfo("SetCurrentPinReceiver","Checking again in 3.5 seconds");
            final Intent intentCheck = new Intent();
            intentCheck.setAction("mScreenOnCheckRecurring");
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    context.sendBroadcast(intentCheck);
                }
            }, 3500);
        }
    }

}
