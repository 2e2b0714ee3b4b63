/*
 * Drives the app's broadcast receivers as the system would: real intents go through the
 * Robolectric application, and the main looper runs so each receiver finishes before the next
 * assertion. One test walks through a shutdown, a boot, screen-off events and a successful unlock,
 * and checks which PIN the device lock holds after each. The other test sends SMS messages built
 * as raw PDUs and checks the rescue notification and PIN. Robolectric does not create requested
 * services by itself, so startRequestedServices must run before any receiver those services
 * register is expected to react.
 */
package com.velneria.droidlock.chirag.recievers;

import static com.velneria.droidlock.chirag.DevicePolicyAdminTest.lockPin;
import static com.velneria.droidlock.chirag.DevicePolicyAdminTest.lockWithDatePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.velneria.droidlock.chirag.DevicePolicyAdmin;
import com.velneria.droidlock.chirag.notification.NotificationHandler;
import com.velneria.droidlock.chirag.prefs.PinUtils;
import com.velneria.droidlock.chirag.prefs.MasterSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Shutdown, boot and SMS broadcasts as the system sends them to the manifest's receivers.
 */
@RunWith(RobolectricTestRunner.class)
public class RecieversTest {

    final Application context = RuntimeEnvironment.getApplication();
    final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Broadcasts are queued rather than delivered inline; idling the main looper after sending
     * makes every matching receiver run before the caller checks the PIN.
     */
    void send(Intent intent) {
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates the services the app asked to start, as the system would. */
    public static void startRequestedServices(Application context) throws Exception {
        // Takes started-service intents one at a time until getNextStartedService returns null, so
        // each request is handled once and a later call sees only newer requests.
        for (Intent intent; (intent = shadowOf(context).getNextStartedService()) != null; ) {
            // The service class is loaded by the intent's component name and driven through
            // onCreate and onStartCommand (flags 0, start id 1), which is where a service
            // registers its runtime receivers.
            Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
                    .create().startCommand(0, 1);
        }
    }

    /**
     * 2468 is the PIN the lock must keep while the master PIN rules; datePin is the PIN it returns
     * to once the device has been unlocked.
     */
    @Test
    public void afterBootTheMasterPinHoldsUntilTheFirstUnlock() throws Exception {
        String datePin = lockWithDatePin(context);
        send(new Intent(Intent.ACTION_SHUTDOWN));
        assertEquals("2468", lockPin());

        // Boot keeps the master PIN in place and posts the default notification before any service
        // exists.
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals("2468", lockPin());
        assertNotNull(shadowOf(notifications).getNotification(NotificationHandler.DEFAULT_ID));
        // Without starting the requested services, the screen-off broadcast below would find no
        // receiver, and the PIN check would pass for the wrong reason.
        startRequestedServices(context);
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals("2468", lockPin());

        // The admin receiver is called directly with the password-succeeded action as the first
        // unlock after boot; only after it does screen-off move the lock to the date PIN.
        new DevicePolicyAdmin().onReceive(context, new Intent(DeviceAdminReceiver.ACTION_PASSWORD_SUCCEEDED));
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(datePin, lockPin());
    }

    /** An SMS-DELIVER PDU from +15550199999 whose text is in UCS-2. */
    static byte[] smsPdu(String text) {
        // UTF-16BE gives two bytes per character for these texts, so "rescue device droid lock"
        // (24 characters) makes a 48-byte body.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The fixed 20-byte header ends with the body length, and the cast keeps only its low
        // eight bits.
        pdu.write(new byte[]{0x00, 0x04, 0x0B, (byte) 0x91, 0x51, 0x55, 0x10, (byte) 0x99, (byte) 0x99, (byte) 0xF9,
                0x00, 0x08, 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00, (byte) body.length}, 0, 20);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    void sms(String text) {
        // The pdus array and the 3gpp format are the extras the platform's SMS_RECEIVED broadcast
        // carries, so the receiver parses this as a real message.
        send(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{smsPdu(text)}).putExtra("format", "3gpp"));
    }

    @Test
    public void rescueSmsSwitchesToTheRescuePinOnlyWithTheExactTextAndTheMasterSwitchOn() {
        lockWithDatePin(context);
        // No rescue notification is expected from this upper-case text, nor from the exact text
        // while the master switch is off.
        sms("RESCUE DEVICE");
        MasterSwitch.setMasterSwitchStatus(context, false, false);
        sms("rescue device droid lock");
        assertNull(shadowOf(notifications).getNotification(NotificationHandler.RESCUE_PIN_ID));

        MasterSwitch.setMasterSwitchStatus(context, true, false);
        // Only the exact lower-case text with the master switch on raises the rescue notification
        // and makes 1111 the displayed PIN.
        sms("rescue device droid lock");
        Notification rescue = shadowOf(notifications).getNotification(NotificationHandler.RESCUE_PIN_ID);
        assertEquals("Rescue Mode Activated.", rescue.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("1111", PinUtils.getDisplayPin(context, true, false, false));
    }
}
