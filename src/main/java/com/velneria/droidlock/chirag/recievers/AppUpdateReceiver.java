/*
 * On any broadcast it receives, without checking the action, this resets the failed-attempt
 * counter, restarts the lock services and records that the app was updated.
 */
package com.velneria.droidlock.chirag.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velneria.droidlock.chirag.prefs.AppFlags;
import com.velneria.droidlock.chirag.prefs.AttemptCounter;
import com.velneria.droidlock.chirag.prefs.ServiceUtils;
import com.velneria.droidlock.havan.helpers.DebugLogger;

public class AppUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        AttemptCounter.resetAttemptCounter(context);
        DebugLogger.logInfo("AppUpdateReceiver","APP REPLACED WALA RECIEVER ");
        ServiceUtils.startLockServices(context);
        // The updated flag is set after the services are started.
        AppFlags.setAppUpdated(true);
    }
}
