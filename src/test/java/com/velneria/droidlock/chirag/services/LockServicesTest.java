/*
 * Checks that the lock services started when the device admin is enabled react to screen and user
 * broadcasts by moving the lock from the master PIN back to the date PIN. The admin-enabled call
 * only requests the services; startRequestedServices then creates them, so their receivers are
 * registered before any broadcast is sent. A second test calls the PIN receiver directly while the
 * keyguard is in restricted input mode and counts the recurring-check broadcasts it sends over
 * simulated time.
 */
package com.velneria.droidlock.chirag.services;

import static com.velneria.droidlock.chirag.DevicePolicyAdminTest.lockPin;
import static com.velneria.droidlock.chirag.DevicePolicyAdminTest.lockWithDatePin;
import static com.velneria.droidlock.chirag.recievers.RecieversTest.startRequestedServices;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.velneria.droidlock.chirag.DevicePolicyAdmin;
import com.velneria.droidlock.chirag.prefs.DevicePolicyHelper;
import com.velneria.droidlock.chirag.recievers.SetCurrentPinReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The lock services the admin starts when it is enabled: their receivers set the current PIN on
 * screen on, screen off and a user switch, and check again while the lock screen is up.
 */
@RunWith(RobolectricTestRunner.class)
public class LockServicesTest {

    @Test
    public void screenOnScreenOffAndUserSwitchSetTheCurrentPin() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        String datePin = lockWithDatePin(context);
        new DevicePolicyAdmin().onReceive(context, new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED));
        startRequestedServices(context);

        String[] actions = {Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF, Intent.ACTION_USER_FOREGROUND};
        for (String action : actions) {
            // Each action starts from the master PIN, so a pass shows that this broadcast alone
            // restored the date PIN.
            DevicePolicyHelper.setMasterPin(context, false, "test");
            assertEquals("2468", lockPin());
            // The user handle extra (10) goes on every action, though only the user-switch
            // broadcast uses it.
            context.sendBroadcast(new Intent(action).putExtra(Intent.EXTRA_USER_HANDLE, 10));
            shadowOf(Looper.getMainLooper()).idle();
            // The action is the assertion message, so a failure names the broadcast that failed.
            assertEquals(action, datePin, lockPin());
        }
    }

    static int checks(Application context) {
        int sent = 0;
        // Counts every broadcast Robolectric recorded with the recurring-check action, including
        // those sent earlier in the same test.
        for (Intent intent : shadowOf(context).getBroadcastIntents()) if ("mScreenOnCheckRecurring".equals(intent.getAction())) sent++;
        return sent;
    }

    @Test
    public void onTheLockScreenTheCheckComesBackLaterWithoutHoldingTheMainThread() {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setInRestrictedInputMode(true);
        new SetCurrentPinReceiver().onReceive(context, new Intent("mScreenOnCheckRecurring"));
        // Zero right after onReceive shows the recheck is scheduled rather than sent while the
        // receiver holds the main thread.
        assertEquals(0, checks(context));
        // Advancing the main looper by 3.5 seconds runs the delayed work due in that window, and
        // exactly one recheck follows.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals(1, checks(context));
    }
}
