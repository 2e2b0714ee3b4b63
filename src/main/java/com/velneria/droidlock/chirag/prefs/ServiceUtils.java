/*
 * Starts the lock-screen and user-switch services unless ActivityManager already lists them as
 * running.
 */
package com.velneria.droidlock.chirag.prefs;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.velneria.droidlock.chirag.services.LockScreenService;
import com.velneria.droidlock.chirag.services.UserSwitchService;
import com.velneria.droidlock.havan.helpers.DebugLogger;

public class ServiceUtils {

    /**
     * Each service is checked and started separately, so one already running does not stop the
     * other from starting.
     */
    public static void startLockServices(Context context) {

        final Intent intent = new Intent(context, LockScreenService.class);
        if (isServiceRunning(context, LockScreenService.class))
            DebugLogger.logInfo("XXXXXXXXXX", "IN onPasswordSucceeded ACTIVE");
        else {
            context.startService(intent);
        }

        final Intent userServiceIntent = new Intent(context, UserSwitchService.class);
        if (isServiceRunning(context, UserSwitchService.class))
            DebugLogger.logInfo("XXXXXXXXXX", "IN onPasswordSucceeded ACTIVE");
        else {
            context.startService(userServiceIntent);
            DebugLogger.logInfo("XXXXXXXXXX", "IN onPasswordSucceeded INACTIVE");
        }
    }

    private static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by fully qualified class name against each running-service entry;
        // Integer.MAX_VALUE asks for the whole list.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
