// Stand-in for OneSignal's received-push object (com.onesignal.OSNotificationReceivedResult):
// its payload holds the push's additional data.
package com.onesignal;

public class OSNotificationReceivedResult {

    public OSNotificationPayload payload = new OSNotificationPayload();
}
