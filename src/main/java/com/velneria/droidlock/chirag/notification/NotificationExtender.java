/*
 * Decides, for each push received through OneSignal, whether the app handles it itself by reading
 * three optional string fields from the payload's additional data. Returning true tells OneSignal
 * the notification is handled and should not be displayed by default; returning false lets it be
 * shown. A missing payload, a test flag or most target and exception combinations lead to true.
 */
package com.velneria.droidlock.chirag.notification;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import org.json.JSONObject;

public class NotificationExtender extends NotificationExtenderService {
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult notification) {
        JSONObject data = notification.payload.additionalData;

        if (data != null) {
            int versionCodeException = 0;
            int versionCodeTarget = 0;
            // isTest starts as true, so if the field is absent, or if parsing fails before it is
            // read, the method returns true.
            boolean isTest = true;
            try {
                if (data.optString("versionCodeException") != null && data.optString("versionCodeException").length() != 0) {
                    versionCodeException = Integer.parseInt(data.getString("versionCodeException"));
                }

                if (data.optString("versionCodeTarget") != null && data.optString("versionCodeTarget").length() != 0) {
                    versionCodeTarget = Integer.parseInt(data.getString("versionCodeTarget"));
                }

                if (data.optString("isTest") != null && data.optString("isTest").length() != 0) {
                    isTest = Boolean.parseBoolean(data.getString("isTest").toLowerCase());
                }

            } catch (Exception e) {
                Crashlytics.getInstance().core.logException(e);
                e.printStackTrace();
            }
            Log.e("OneSignalExample", "Notification Data: " + notification.payload.additionalData);
            if (isTest)
                return true;
            // Trace: target 0 with exception 0 returns false; target 10 with exception 10 falls
            // through to true; any other target, such as 5, skips this block and returns true.
            if(versionCodeTarget == 0 || versionCodeTarget == 10) {
                if(versionCodeException == 0 || versionCodeException != 10)
                    return false;
            }
        }
        else {
            Log.e("OneSignalExample", "Notification Data = null");
        }
        return true;
    }
}
