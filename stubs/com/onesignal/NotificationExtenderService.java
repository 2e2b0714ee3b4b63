// Stand-in for OneSignal's NotificationExtenderService (com.onesignal), which no registry here
// serves. Started with a push (its title and message in EXTRA_TITLE and EXTRA_MESSAGE, its
// additional data as a JSON object string in EXTRA_DATA), it hands the data to onNotificationProcessing
// and posts the push as a notification only when that returns false.
package com.onesignal;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends Service {

    public static final String EXTRA_TITLE = "title", EXTRA_MESSAGE = "message", EXTRA_DATA = "data";

    /** Returns true when the app has dealt with the push, so no notification is posted. */
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        OSNotificationReceivedResult push = new OSNotificationReceivedResult();
        String data = intent.getStringExtra(EXTRA_DATA);
        try {
            push.payload.additionalData = data == null ? null : new JSONObject(data);
        } catch (JSONException e) {
            Log.e("OneSignal", "Push data is not a JSON object: " + data, e);
        }
        if (!onNotificationProcessing(push)) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(android.R.drawable.ic_dialog_info)
                    .setContentTitle(intent.getStringExtra(EXTRA_TITLE))
                    .setContentText(intent.getStringExtra(EXTRA_MESSAGE))
                    .setAutoCancel(true);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(startId, builder.build());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
