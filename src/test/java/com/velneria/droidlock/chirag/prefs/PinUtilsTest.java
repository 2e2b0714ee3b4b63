/*
 * Sets PIN modes through the prefs helpers on the application context and reads the PIN the app
 * would set. The clock is moved by changing the time zone, and the battery by a sticky broadcast.
 * Admin is granted before each test, and the default time zone is restored after, since at()
 * changes it for the whole JVM.
 */
package com.velneria.droidlock.chirag.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import static com.velneria.droidlock.HomeScreen.*;
import static org.junit.Assert.*;

/**
 * The rules the PIN modes rest on: offsets past midnight and below zero, the padding of short
 * numbers, and what a fresh install and resetAll leave.
 */
@RunWith(RobolectricTestRunner.class)
public class PinUtilsTest {

    /**
     * Saved when the test object is built, before any at() call, so restoreZone can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Context context = app();

    @Before
    public void adminGranted() {
        admin(true);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * With true first, getDisplayPin returns the PIN digits; the asserts that pass false get the
     * mode's label instead.
     */
    private String pin() {
        return PinUtils.getDisplayPin(context, true, false, false);
    }

    @Test
    public void timeOffsetWrapsPastMidnightBothWays() {
        MasterSwitch.setMasterSwitchStatus(context, true, false);
        ClockUtils.setClockMode(context, true);
        ClockUtils.set24HourFormat(context, true);
        SettingsStore.setOffsetPinState(context, true);
        SettingsStore.setAddOffset(context, true, false);
        SettingsStore.setOffsetValue(context, 15);
        // 23:50 plus 15 minutes wraps to 00:05: 0005 in 24-hour form, and 1205 in 12-hour form,
        // where hour 0 reads as 12.
        at(23, 50);
        assertEquals("0005", pin());
        ClockUtils.set12HourFormat(context, true);
        assertEquals("1205", pin());

        // Subtracting 15 from 00:05 wraps back to 23:50, which reads 1150 in 12-hour form and 2350
        // in 24-hour form.
        SettingsStore.setSubtractOffset(context, true, false);
        at(0, 5);
        assertEquals("1150", pin());
        ClockUtils.set24HourFormat(context, true);
        assertEquals("2350", pin());
        // The label names the operation, the time format and the offset, not the digits.
        assertEquals("SUB_MINUTES(HHmm,15)", PinUtils.getDisplayPin(context, false, false, false));
    }

    @Test
    public void shortNumbersArePaddedAndMathOffsetBelowZeroTakesItsSize() {
        MasterSwitch.setMasterSwitchStatus(context, true, false);
        BatteryInfo.setBatteryPinEnabled(context);
        // Battery 5 of 100 is padded to 05 and doubled into 0505.
        battery(5, 100);
        assertEquals("0505", pin());

        // 30 of 50 is 60 percent, so 6060; minus 6500 gives -440, and the PIN is its size padded
        // to four digits, 0440.
        battery(30, 50);
        DeviceToggles.setAddOn(context, true);
        MathOffsetPrefs.setOffsetPinState(context, true);
        MathOffsetPrefs.setSubtractOffset(context, true, false);
        MathOffsetPrefs.setOffsetValue(context, 6500);
        assertEquals("0440", pin());
        // The label names the offset, never the PIN it gives.
        assertEquals("BbBb-6500", PinUtils.getDisplayPin(context, false, false, false));
        // The scramble mode is the sign followed by the offset.
        assertEquals("-6500", PinUtils.getScrambleMode(context));
        MathOffsetPrefs.setAddOffset(context, true, false);
        // 6060 plus 6500 is 12560, kept at five digits, not cut to four.
        assertEquals("12560", pin());
        assertEquals("BbBb+6500", PinUtils.getDisplayPin(context, false, false, false));
        // The fake PIN has no digits to offset.
        PinUtils.setFakePinEnabled(context);
        assertEquals("", pin());
    }

    @Test
    public void freshInstallDefaultsAndResetAllClearsEveryMode() {
        // A fresh install has the master switch off and shows PIN 0000, described as MASTER PIN
        // with mode NONE.
        assertFalse(MasterSwitch.getMasterSwitchStatus(context));
        assertEquals("0000 MASTER PIN NONE", pin() + " " + PinUtils.getPinDescription(context) + " " + PinUtils.getScrambleMode(context));
        assertEquals(3, AttemptCounter.getMaxAttemptCounter(context));
        assertTrue(AutoStartPrefs.isAutoStartEnabled(context) && BootLoginState.isBootLoginComplete(context));
        // No purchase flag is set on a fresh install.
        assertFalse(PreferenceFlags.isOffsetEnablerSku() || PreferenceFlags.isAddOnsEnablerSku() || PreferenceFlags.isUtilityEnablerSku()
                || PreferenceFlags.isPremiumSku() || PreferenceFlags.isPremiumSkuPlusDonation());

        MasterSwitch.setMasterSwitchStatus(context, true, false);
        AttemptCounter.incrementAttemptCounter(context, false);
        ClockUtils.setClockMode(context, true);
        assertTrue(PinUtils.getBooleanPreference(context, PinSwitchConfig.timePin));
        assertEquals(1, AttemptCounter.incrementAttemptCounter(context, false));

        // Every boolean mode key is set true straight in the shared preferences rather than
        // through the setters, so resetAll is checked against keys it did not set itself.
        String[] modes = {PinSwitchConfig.timePin, PinSwitchConfig.timePin12H, PinSwitchConfig.timePin24H,
                PinSwitchConfig.datePin, PinSwitchConfig.indianDatePin, PinSwitchConfig.usDatePin, PinSwitchConfig.datePinYy,
                PinSwitchConfig.datePinYyyy, PinSwitchConfig.batteryPin, PinSwitchConfig.geekPin, PinSwitchConfig.addOn,
                PinSwitchConfig.reversePin, PinSwitchConfig.mirrorPin, PinSwitchConfig.doublePin, PinSwitchConfig.sumPin,
                PinSwitchConfig.offsetPinState, PinSwitchConfig.addOffset, PinSwitchConfig.subtractOffset,
                PinSwitchConfig.mathOffsetPinState, PinSwitchConfig.mathAddOffset, PinSwitchConfig.mathSubtractOffset,
                PinSwitchConfig.fingerprintAndSmartlock, PinSwitchConfig.utilitySupport, PinSwitchConfig.rescuePinStatus};
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        for (String mode : modes) editor.putBoolean(mode, true);
        // Offsets are stored as strings; apply updates the in-memory preferences at once, so the
        // reads below see the values.
        editor.putString(PinSwitchConfig.offsetValue, "5").putString(PinSwitchConfig.mathOffsetValue, "7").apply();

        PinUtils.resetAll(context, true);
        // The key is the assert message, so a failure names the mode resetAll left on.
        for (String mode : modes) assertFalse(mode, PinUtils.getBooleanPreference(context, mode));
        assertEquals(0, SettingsStore.getOffsetValue(context));
        assertEquals(0, AttemptCounter.incrementAttemptCounter(context, true));
        // resetAll leaves the master switch on and the default flag set, while the PIN and labels
        // return to the fresh-install 0000, MASTER PIN and NONE.
        assertTrue(MasterSwitch.getMasterSwitchStatus(context) && PinUtils.isDefaultFlagSet(context));
        assertEquals("0000 MASTER PIN NONE", pin() + " " + PinUtils.getPinDescription(context) + " " + PinUtils.getScrambleMode(context));
    }
}
