package com.velneria.droidlock.chirag.services;

import static com.velneria.droidlock.chirag.DevicePolicyAdminTest.lockPin;
import static com.velneria.droidlock.chirag.DevicePolicyAdminTest.lockWithDatePin;
import static com.velneria.droidlock.chirag.recievers.RecieversTest.startRequestedServices;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.content.Intent;
import android.os.Looper;

import com.velneria.droidlock.chirag.DevicePolicyAdmin;
import com.velneria.droidlock.chirag.prefs.DevicePolicyHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The lock services the admin starts when it is enabled: their receivers set the current PIN on
 * screen on, screen off and a user switch.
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
            DevicePolicyHelper.setMasterPin(context, false, "test");
            assertEquals("2468", lockPin());
            context.sendBroadcast(new Intent(action).putExtra(Intent.EXTRA_USER_HANDLE, 10));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(action, datePin, lockPin());
        }
    }
}
