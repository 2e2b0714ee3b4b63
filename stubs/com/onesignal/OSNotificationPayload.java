// Stand-in for OneSignal's push payload (com.onesignal.OSNotificationPayload): additionalData
// holds the push's additional data.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {

    public JSONObject additionalData;
}
