package com.velneria.droidlock.chirag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.velneria.droidlock.chirag.notification.NotificationHandler;
import com.velneria.droidlock.chirag.prefs.DateFormatSettings;
import com.velneria.droidlock.chirag.prefs.DevicePolicyHelper;
import com.velneria.droidlock.chirag.prefs.MasterPinStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lock enforcement: the device admin receiver as the system calls it on failed and successful
 * unlocks; the lock PIN is read back from the device policy manager.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePolicyAdminTest {

    /** Admin active, master PIN 2468, the US date PIN on; returns the current (date) PIN. */
    public static String lockWithDatePin(Context context) {
        shadowOf(DevicePolicyHelper.devicePolicyManager).setActiveAdmin(DevicePolicyHelper.adminComponent);
        MasterPinStore.setMasterPin("2468");
        DateFormatSettings.setDatePin(context, true);
        DateFormatSettings.setUsDateFormat(context, true);
        // MMdd in English matches the US date PIN; March 7 gives "0307".
        return new SimpleDateFormat("MMdd", Locale.ENGLISH).format(new Date());
    }

    /** The lock PIN as the device policy manager last had it set. */
    public static String lockPin() {
        return shadowOf(DevicePolicyHelper.devicePolicyManager).getLastSetPassword();
    }

    @Test
    public void failedAttemptsUpToTheLimitResetToTheMasterPinUntilASuccess() {
        Context context = RuntimeEnvironment.getApplication();
        String datePin = lockWithDatePin(context);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        DevicePolicyAdmin admin = new DevicePolicyAdmin();
        Intent failed = new Intent(DeviceAdminReceiver.ACTION_PASSWORD_FAILED);

        // Two failures stay under the limit of 3, so the date PIN holds and no alert is posted.
        admin.onReceive(context, failed);
        admin.onReceive(context, failed);
        assertEquals(datePin, lockPin());
        assertNull(shadowOf(notifications).getNotification(NotificationHandler.MASTER_PIN_ID));

        // The third failure reaches the limit and resets the lock PIN to the master PIN 2468.
        admin.onReceive(context, failed);
        assertEquals("2468", lockPin());
        Notification alert = shadowOf(notifications).getNotification(NotificationHandler.MASTER_PIN_ID);
        assertEquals("Pin reset to Master Pin", alert.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // A success clears the alert and the count: the next failure sets the current PIN again.
        admin.onReceive(context, new Intent(DeviceAdminReceiver.ACTION_PASSWORD_SUCCEEDED));
        assertNull(shadowOf(notifications).getNotification(NotificationHandler.MASTER_PIN_ID));
        admin.onReceive(context, failed);
        assertEquals(datePin, lockPin());
    }
}
