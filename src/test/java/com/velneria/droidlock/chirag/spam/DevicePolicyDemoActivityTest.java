/*
 * Exercises two demo screens by clicking their buttons and reading the text field each click
 * updates. The first screen switches between the master and date PIN and starts the second screen.
 * The second screen builds a custom format from token buttons and saves it together with a
 * double-PIN flag. It is built from the very intent the first screen started, so any extras on
 * that intent reach it.
 */
package com.velneria.droidlock.chirag.spam;

import static com.velneria.droidlock.HomeScreen.battery;
import static com.velneria.droidlock.chirag.DevicePolicyAdminTest.lockWithDatePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.chirag.prefs.PinStorage;
import com.velneria.droidlock.chirag.prefs.PinUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The developer's test screens: their buttons reach onClick through android:onClick, change the
 * stored settings and show the resulting PIN or format.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePolicyDemoActivityTest {

    /**
     * performClick lets the layout's android:onClick route to the activity's handler, and the
     * field is read after that click.
     */
    static String tap(Activity screen, int button, int field) {
        screen.findViewById(button).performClick();
        return ((TextView) screen.findViewById(field)).getText().toString();
    }

    @Test
    public void buttonsSwitchPinModesAndBuildAGeekFormat() {
        DevicePolicyDemoActivity demo = Robolectric.buildActivity(DevicePolicyDemoActivity.class).setup().get();
        String datePin = lockWithDatePin(demo);
        battery(57, 100);
        // The master button shows 2468, and the date button shows the date PIN that
        // lockWithDatePin returned.
        assertEquals("Pin=2468", tap(demo, R.id.buttonMasterPin, R.id.textView1));
        assertEquals("Pin=" + datePin, tap(demo, R.id.buttonDatePin, R.id.textView1));
        tap(demo, R.id.buttonCustom, R.id.textView1);
        Intent custom = shadowOf(demo).getNextStartedActivity();
        assertEquals(DevicePolicyDemoActivity2.class.getName(), custom.getComponent().getClassName());

        DevicePolicyDemoActivity2 geek = Robolectric.buildActivity(DevicePolicyDemoActivity2.class, custom).setup().get();
        // The hour token is added and then cleared, leaving only the format prefix.
        tap(geek, R.id.button_time_hh, R.id.textView3);
        assertEquals("FORMAT=", tap(geek, R.id.button_clear, R.id.textView3));
        tap(geek, R.id.button_date_dd, R.id.textView3);
        // Day and month tokens are appended in click order, giving ddMM.
        assertEquals("FORMAT=ddMM", tap(geek, R.id.button_date_Mm, R.id.textView3));
        tap(geek, R.id.button_double, R.id.textView3);
        // Saving stores the built format and the double flag that the previous button turned on.
        tap(geek, R.id.button_SetGeekPin, R.id.textView3);
        assertEquals("ddMM", PinStorage.getGeekPinFormat(geek));
        assertTrue(PinUtils.getBooleanPreference(geek, PinSwitchConfig.doublePin));
    }
}
