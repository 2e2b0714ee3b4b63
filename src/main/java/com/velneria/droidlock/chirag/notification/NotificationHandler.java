/*
 * Builds one status notification at construction, titled with the app name plus "active" or
 * "inactive" for the master switch, which opens SecondLayoutIntro when tapped. The show methods
 * post that notification, or first rewrite the shared builder into a rescue or master-PIN alert.
 * The builder and the notification field are reused, so after a rescue or master-PIN call the same
 * instance keeps that text, maximum priority and no auto-cancel, and a later
 * showDefaultNotification posts the altered notification. Each kind has its own id, so cancelling
 * one leaves the others shown.
 */
package com.velneria.droidlock.chirag.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.prefs.MasterSwitch;
import com.velneria.droidlock.havan.helpers.DebugLogger;
import com.velneria.droidlock.havan.sliders.SecondLayoutIntro;

public class NotificationHandler {

    /**
     * These ids go to NotificationManager: posting again with the same id replaces the earlier
     * notification.
     */
    public static int DEFAULT_ID = 0, SETUP_ID = 1, MASTER_PIN_ID = 2, RESCUE_PIN_ID = 3;
    NotificationCompat.Builder builder;
    Notification notification;
    NotificationManager notificationManager;

    public NotificationHandler(Boolean setupMode) {
        Context context = AppController.getAppContext();

        Intent notificationIntent = new Intent(context, SecondLayoutIntro.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Set the intent that will fire when the user taps the notification
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        String appName = context.getResources().getString(R.string.app_name);
        notificationManager = (NotificationManager) AppController.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Create a builder that builds the notification
        builder = new NotificationCompat.Builder(AppController.getAppContext());
        builder.setContentText("Tap to open the app.");
        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(R.drawable.ic_notify_white);
        builder.setColor(Color.parseColor("#303F9F"));
        // Ongoing is switched off further down only when the master switch is inactive outside
        // setup mode; in setup mode it stays on while the title says "inactive".
        builder.setOngoing(true);
        builder.setAutoCancel(true);
        builder.setShowWhen(false);

        String masterSwitchState;

        // setupMode is a boxed Boolean, so passing null throws NullPointerException when it is
        // unboxed here.
        if (!setupMode) {
            DebugLogger.logInfo("NotifHandler", "SetupMode= False");
            // The master switch is read once, here, so a handler made before the switch changes
            // keeps the old title.
            if (MasterSwitch.getMasterSwitchStatus(context)) {
                masterSwitchState = "active";
                builder.setOngoing(true);
            } else {
                masterSwitchState = "inactive";
                builder.setOngoing(false);
            }
        } else {
            masterSwitchState = "inactive";
            DebugLogger.logInfo("NotifHandler", "SetupMode= True");
        }

        // Set the title
        builder.setContentTitle(appName + " " + masterSwitchState);
        // Priority is set only on API 16 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(Notification.PRIORITY_MIN);
        }
        // This built snapshot is what showDefaultNotification posts, unless a rescue or master-PIN
        // call has replaced the field first.
        notification = builder.build();
    }

    public void showDefaultNotification(Context context) {
        DebugLogger.logInfo("NotificationHandler", "Default Notification Created");
        notificationManager.notify(DEFAULT_ID, notification);
    }

    public void showRescueNotification(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(Notification.PRIORITY_MAX);
        }
        // In the vibrate pattern the first value is the delay before vibration starts, and the
        // remaining values alternate on and off, each one second long.
        builder.setContentText("Enter the rescue PIN to unlock the device.")
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentTitle("Rescue Mode Activated.")
                .setAutoCancel(false)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        // Rebuilding is needed because the builder changes are not reflected in an already built
        // Notification.
        notification = builder.build();
        notificationManager.notify(RESCUE_PIN_ID, notification);
    }

    public void cancelRescueNotification(Context context) {
        DebugLogger.logError("NotificationHandler", "RESCUE_PIN_NOTIFICATION CANCELLED");
        // Only the rescue id is removed; the default and master-PIN notifications stay.
        notificationManager.cancel(RESCUE_PIN_ID);
    }

    public void showMasterPinNotification(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(Notification.PRIORITY_MAX);
        }
        builder.setContentText("Pin reset to Master Pin")
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentTitle("Alert!")
                .setAutoCancel(false)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        notification = builder.build();
        notificationManager.notify(MASTER_PIN_ID, notification);
    }

    public void hideMasterPinNotification(Context context) {
        DebugLogger.logInfo("NotificationHandler", "hideMasterPinNotification CANCELLED");
        notificationManager.cancel(MASTER_PIN_ID);
    }

}
