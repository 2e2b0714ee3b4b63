/*
 * On any broadcast it receives, without checking the action, this applies the master PIN, marks
 * boot login as not yet complete, posts the default status notification, starts the lock services
 * and runs UnsupportedCheck with the boot-completed status key.
 */
package com.velneria.droidlock.chirag.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.chirag.notification.NotificationHandler;
import com.velneria.droidlock.chirag.prefs.BootLoginState;
import com.velneria.droidlock.chirag.prefs.DevicePolicyHelper;
import com.velneria.droidlock.chirag.prefs.ServiceUtils;
import com.velneria.droidlock.chirag.prefs.UnsupportedCheck;
import com.velneria.droidlock.havan.helpers.DebugLogger;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLogger.logInfo("TEMP", "Calling setMasterPin from BootReceiver");
        // The master PIN is applied before the services start and before the notification is
        // posted.
        DevicePolicyHelper.setMasterPin(context,false,"Boot Reciver"); // This will set the master PIN
        BootLoginState.setBootLoginComplete(context, false);
        // The handler reads the master switch while it is constructed, so the title reflects the
        // state after the master PIN has been set.
        new NotificationHandler(false).showDefaultNotification(context);
        ServiceUtils.startLockServices(context);
        UnsupportedCheck.isUnsupported(context,PinSwitchConfig.bootCompletedStatus);
    }
}
