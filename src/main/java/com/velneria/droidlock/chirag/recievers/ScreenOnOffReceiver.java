/*
 * Reacts to screen on and off. On screen on it reloads the admin, smart-lock, master-switch and
 * attempt state into static fields, then either applies the master PIN once the attempt limit is
 * reached or applies the display PIN when it differs from the stored one. It skips this only when
 * smart lock is enabled on API 22+ and the device is unlocked. It then broadcasts the
 * recurring-check action. On screen off it re-applies the display PIN when secondary protection is
 * off, the admin is active, the master switch is on and the default flag is set.
 */
package com.velneria.droidlock.chirag.recievers;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.chirag.prefs.DevicePolicyHelper;
import com.velneria.droidlock.chirag.prefs.MasterSwitch;
import com.velneria.droidlock.chirag.prefs.PinUtils;
import com.velneria.droidlock.chirag.prefs.SecurityPrefs;
import com.velneria.droidlock.havan.helpers.DebugLogger;

public class ScreenOnOffReceiver extends BroadcastReceiver {

    /**
     * These statics are overwritten on every screen-on and stay readable by other code until the
     * next one.
     */
    public static Boolean isAdmin = false;
    public static Boolean smartLockUnlocked = false;
    public static Boolean masterPinEnabled = false;
    public static Boolean pinMatches = false;
    String tag = "ScreenOnOffReceiver";



    @Override
    public void onReceive(Context context, Intent intent) {

        long startTime = System.nanoTime();

        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

            SharedPreferences preferences = AppController.getPreferences();
            smartLockUnlocked = preferences.getBoolean(PinSwitchConfig.fingerprintAndSmartlock,false);
            isAdmin = DevicePolicyHelper.isAdminActive();
            masterPinEnabled = preferences.getBoolean(PinSwitchConfig.masterSwitch, false);
            // Without admin rights the master switch is persisted as off and the local copy
            // cleared, so the PIN branch below is skipped.
            if(!isAdmin) {
                DebugLogger.logInfo("Utils","No Admin Rights so setting masterpin to false");
                MasterSwitch.setMasterSwitchStatus(context, false, true);
                masterPinEnabled = false;
            }
            int attemptCounter = preferences.getInt(PinSwitchConfig.attemptCounter, 0);
            // When unset, the maximum number of attempts defaults to 3.
            int maxAttempts = preferences.getInt(PinSwitchConfig.maxAttemptCounter, 3);
            String currentPin = PinUtils.getOldPin(context);
            String displayPin = PinUtils.getDisplayPin(context, true, false, false);
            pinMatches = displayPin.equalsIgnoreCase(currentPin);
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            DebugLogger.logInfo("[BroadcastReceiver]", "Screen ON");

            Boolean isMandatoryAPI = false;

            // isDeviceLocked exists only from API 22, so on earlier versions it is never called.
            if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP_MR1)
                isMandatoryAPI = true;

            // && binds tighter than ||. Trace: with smart lock enabled on API 22+ and the device
            // unlocked, all three parts are false and the else branch logs instead of locking.
            if(!smartLockUnlocked || !isMandatoryAPI || isMandatoryAPI && keyguardManager.isDeviceLocked()) {
                if (isAdmin && masterPinEnabled) {
                    // The attempt limit takes precedence: once it is reached, the master PIN is
                    // applied even if the display PIN already matches.
                    if (attemptCounter >= maxAttempts) {
                        DevicePolicyHelper.setMasterPin(context, false, "ScreenOnOffReciever");
                        DebugLogger.logInfo("ScreenOnOffReciever", "Attempt counter crossed so setting to masterpin only");
                    } else if (!pinMatches) {
                        DebugLogger.logInfo("[ScreenOnOffReceiver]", "XXXXXXXX-Pin Different...!");
                        DevicePolicyHelper.setLockScreenPin(context, displayPin, true);

                    } else {
                        DebugLogger.logInfo("[ScreenOnOffReceiver]", "XXXXXXXPin is same...!");
                    }
                } else {
                    DebugLogger.logInfo("ScreenOnOffReceiver", "No Admin but Screen ON");
                }
            }
            else{
                DebugLogger.logInfo(tag, "XXXXXSmartLock unlocked so not locking again.");
            }
            // This is sent after every screen-on, whichever branch ran; it is the same action
            // SetCurrentPinReceiver re-sends while the keyguard is shown.
            Intent intentCheck = new Intent();
            intentCheck.setAction("mScreenOnCheckRecurring");
            context.sendBroadcast(intentCheck);

            long endTime = System.nanoTime();
            // The long division happens before conversion to double, so the result is whole
            // milliseconds; for example, 2,500,000 ns gives 2.0.
            double duration = (endTime - startTime)/1000000; //divide by 1000000 to get milliseconds.
            Log.e("11[ScreenOnOffReceiver]","duration in milliseconds: "+duration);
            Log.e("11[ScreenOnOffReceiver]","duration in seconds: "+duration/1000);
        }
        //When Screen turns OFF
        else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            DebugLogger.logInfo("[BroadcastReceiver]", "Screen OFF");
            // When secondary protection is enabled, or the admin is inactive, screen off does
            // nothing but log.
            if (!SecurityPrefs.isSecondaryProtectionEnabled(context) && DevicePolicyHelper.isAdminActive()) {
                final Boolean masterSwitch = MasterSwitch.getMasterSwitchStatus(context);
                if (masterSwitch && PinUtils.isDefaultFlagSet(context)) {
                    DevicePolicyHelper.setLockScreenPin(context, PinUtils.getDisplayPin(context, true, false, false), false);
                }
            } else {
                DebugLogger.logInfo("ScreenOnOffReceiver", "No Admin but Screen OFF");
            }
        }
    }
}
