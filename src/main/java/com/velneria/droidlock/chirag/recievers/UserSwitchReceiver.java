/*
 * On user-switch broadcasts it logs the user handle, and when a user is brought to the foreground
 * it re-applies the display PIN to the lock screen; a user sent to the background is only logged.
 */
package com.velneria.droidlock.chirag.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velneria.droidlock.chirag.prefs.DevicePolicyHelper;
import com.velneria.droidlock.chirag.prefs.PinUtils;
import com.velneria.droidlock.havan.helpers.DebugLogger;

public class UserSwitchReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean userBackground = intent.getAction().equals(Intent.ACTION_USER_BACKGROUND);
        boolean userForeground = intent.getAction().equals(Intent.ACTION_USER_FOREGROUND);
        Bundle bundle = intent.getExtras();
        // getExtras can return null, which would throw NullPointerException here; a missing user
        // handle reads as 0.
        int user = bundle.getInt("android.intent.extra.user_handle");
        DebugLogger.logError("UserSwitchReceiver","user = "+user);
        DebugLogger.logError("UserSwitchReceiver","Switch received. User sent background = "+userBackground+"; User sent foreground = "+userForeground+";");
        if(userForeground){
            DebugLogger.logInfo("USR","user "+user +" brought Foreground");
            // Only the foreground event writes a PIN; any other action, and the background event,
            // change nothing.
            DevicePolicyHelper.setLockScreenPin(context, PinUtils.getDisplayPin(context, true, false, false), false);
        }
        else if(userBackground){
            DebugLogger.logInfo("USR","user "+user +" sent Background");
        }
    }
}
