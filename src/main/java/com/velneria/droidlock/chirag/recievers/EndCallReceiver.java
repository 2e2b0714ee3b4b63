/*
 * Re-applies the display PIN to the lock screen each time a phone-state broadcast reports the idle
 * state; other states are ignored.
 */
package com.velneria.droidlock.chirag.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.velneria.droidlock.chirag.prefs.DevicePolicyHelper;
import com.velneria.droidlock.chirag.prefs.PinUtils;
import com.velneria.droidlock.havan.helpers.DebugLogger;

public class EndCallReceiver extends BroadcastReceiver {

    static boolean registered = false;
    String phoneNumber = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLogger.logInfo("EndCallReceiver","entered onregister");
        String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // Intents without EXTRA_STATE are ignored.
        if(phoneState!=null) {
            DebugLogger.logInfo("EndCallReceiver","entered onregister Phone State:"+phoneState);
            if (phoneState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                DebugLogger.logInfo("EndCallReceiver","call ended of number"+phoneNumber);
                // IDLE is reported whenever no call is active, for example after a call ends, so
                // the display PIN is written again on each of those transitions.
                DevicePolicyHelper.setLockScreenPin(context, PinUtils.getDisplayPin(context, true, false, false), false);
            }
        }
    }
}
