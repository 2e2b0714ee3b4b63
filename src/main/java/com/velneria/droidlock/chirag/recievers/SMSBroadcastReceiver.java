/*
 * Checks each incoming SMS for the rescue command. If the master switch is on and a message body
 * matches, it sets the PIN flag and posts the rescue notification. Any exception, including a
 * missing "pdus" array, is logged and ends processing for that broadcast.
 */
package com.velneria.droidlock.chirag.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.notification.NotificationHandler;
import com.velneria.droidlock.chirag.prefs.MasterSwitch;
import com.velneria.droidlock.chirag.prefs.PinFlags;
import com.velneria.droidlock.havan.helpers.DebugLogger;

public class SMSBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        final Bundle bundle = intent.getExtras();
        try {

            if (bundle != null) {
                AppController.getAppName();

                // The body must equal this text exactly, apart from letter case; for an app named
                // "X" that is "RESCUE DEVICE X", and no trimming is done.
                String rescueText = "RESCUE DEVICE " + AppController.getAppName();
                final Object[] pdusObj = (Object[]) bundle.get("pdus");

                // Each PDU is decoded and compared on its own, so a message split across several
                // PDUs is not joined before the comparison.
                for (int i = 0; i < pdusObj.length; i++) {

                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                    currentMessage.getDisplayOriginatingAddress();
                    String message = currentMessage.getDisplayMessageBody();
                    Log.e("SmsReceiver", "Rescue Text: " + rescueText);
                    // The master switch is read again for every PDU; when it is off, nothing is
                    // done.
                    Boolean masterSwitchState = MasterSwitch.getMasterSwitchStatus(context);
                    if (masterSwitchState)
                        if (message.equalsIgnoreCase(rescueText)) {
                            Log.e("SmsReceiver", "KAr raha hoon rescue woohoo: ");
                            PinFlags.setPinFlag(context, true);
                            // A fresh handler is created for each match, and a repeat match
                            // re-posts under RESCUE_PIN_ID, replacing the earlier notification.
                            new NotificationHandler(false).showRescueNotification(context);
                        }
                }
            }
        }
        catch (Exception e){
            DebugLogger.logInfo("SmsReceiver","Exception smsReceiver"+e);
        }
    }
}
