/*
 * Sets each PIN mode by clicking rows on the home activity's tabs, then checks the result three
 * ways: the displayed PIN, its description with the scramble mode, and the PIN given to the device
 * lock. Paid rows are first clicked with their purchase flag off, which must show the matching
 * purchase dialog and leave the setting unchanged. They are clicked again after the flag is turned
 * on. JUnit builds a new instance for each test, so the home activity opened in the field
 * initialisers is fresh each time, and restoreZone puts back the default time zone captured with
 * it.
 */
package com.velneria.droidlock.chirag.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.velneria.droidlock.R;
import com.velneria.droidlock.TabAnimationActivity;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.chirag.geekpin.MainActivity;
import com.velneria.droidlock.chirag.prefs.ManufacturerUtils;
import com.velneria.droidlock.chirag.prefs.PinUtils;
import com.velneria.droidlock.chirag.prefs.PreferenceFlags;
import com.velneria.droidlock.havan.dialogs.AddOnsSkuDialog;
import com.velneria.droidlock.havan.dialogs.ExtrasSkuDialog;
import com.velneria.droidlock.havan.dialogs.OffsetSkuDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static com.velneria.droidlock.HomeScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The PIN modes as the user sets them on the home tabs' rows, read back as the home shows them
 * and as the lock PIN the device gets.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsListFragmentTest {

    /**
     * Captured when the instance is built, so restoreZone can undo any change a test makes to the
     * default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final ActivityController<TabAnimationActivity> controller = open(true);
    private final TabAnimationActivity home = controller.get();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private String pin() {
        // Returns the displayed PIN as the home computes it, with the same three flags in every
        // call here.
        return PinUtils.getDisplayPin(home, true, false, false);
    }

    private String described() {
        // Joins the description and the scramble mode with a space, e.g. "Time 24H+15 NONE" or
        // "BATTERY NONE".
        return PinUtils.getPinDescription(home) + " " + PinUtils.getScrambleMode(home);
    }

    private Object shownSkuDialog() {
        // Fragment transactions are committed asynchronously, so pending ones run first; otherwise
        // the lookup by "tag" would miss a dialog that was just shown.
        home.getFragmentManager().executePendingTransactions();
        return home.getFragmentManager().findFragmentByTag("tag");
    }

    private static void enter(String value) {
        // Takes the most recently shown dialog as the input dialog the previous click opened,
        // types the value and confirms it.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(value);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's work may be posted, so the main looper runs before the caller
        // reads the result.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void timePinIn12And24HoursWithItsMinuteOffset() {
        at(13, 50);
        click(home, 0, 0);
        click(home, 0, 2);
        assertEquals("1350", pin());
        assertEquals("Time 24H NONE", described());
        click(home, 0, 3);
        // With the offset purchase flag off, the offset row only shows its purchase dialog, and
        // the offset stays disabled.
        assertTrue(shownSkuDialog() instanceof OffsetSkuDialog);
        assertFalse(PinUtils.getBooleanPreference(home, PinSwitchConfig.offsetPinState));

        PreferenceFlags.setOffsetEnablerSku(true);
        click(home, 0, 3);
        click(home, 0, 6);
        enter("15");
        at(13, 50);
        // 1350 plus the 15-minute offset gives 13:50 + 0:15 = 14:05, shown as 1405.
        assertEquals("1405", pin());
        assertEquals("Time 24H+15 NONE", described());
        assertEquals("1405", lockPin());
        click(home, 0, 5);
        click(home, 0, 1);
        at(13, 50);
        // In 12-hour form 13:50 is 01:50, and with the offset now subtracted 01:50 − 0:15 = 01:35,
        // shown as 0135.
        assertEquals("0135", pin());
        assertEquals("Time 12H-15 NONE", described());
        assertEquals("0135", lockPin());
    }

    @Test
    public void datePinFormats() {
        at(12, 0);
        // Taken once, so both expected strings are formatted from the same instant the PIN uses.
        Date now = new Date();
        click(home, 1, 0);
        click(home, 1, 1);
        click(home, 1, 3);
        assertEquals(new SimpleDateFormat("ddMMyy", Locale.ENGLISH).format(now), pin());
        assertEquals("Date DD/MM/YY NONE", described());
        assertEquals(pin(), lockPin());
        click(home, 1, 2);
        click(home, 1, 4);
        assertEquals(new SimpleDateFormat("MMddyyyy", Locale.ENGLISH).format(now), pin());
        assertEquals("Date MM/DD/YYYY NONE", described());
        assertEquals(pin(), lockPin());
    }

    @Test
    public void batteryPin() {
        battery(30, 50);
        click(home, 2, 0);
        // 30 of 50 is 60 percent, and the PIN repeats it as 6060.
        assertEquals("6060", pin());
        assertEquals("BATTERY NONE", described());
        assertEquals("6060", lockPin());

        // Recreated (as on rotation), the tab still shows the battery row, which turns it off.
        controller.recreate();
        // After recreate the home field still points to the old activity, so the click must go to
        // controller.get().
        click(controller.get(), 2, 0);
        assertEquals("MASTER PIN NONE", described());
    }

    @Test
    public void geekPinFormatSavedInTheEditorRulesTheHomeScreen() {
        at(13, 50);
        battery(57, 100);
        click(home, 3, 0);
        assertEquals("GEEK PIN NOT SET NONE", described());
        click(home, 3, 1);
        Intent edit;
        // Skips any other activities the home started until the geek editor's intent comes up.
        do {
            edit = shadowOf(home).getNextStartedActivity();
        } while (!MainActivity.class.getName().equals(edit.getComponent().getClassName()));

        // The home is paused before the editor is built and stopped afterwards, in the order the
        // system uses when one activity covers another; the home must stay alive to resume later.
        controller.pause();
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, edit).setup().get();
        controller.stop();
        assertFalse(home.isFinishing());
        ViewGroup pad = (ViewGroup) editor.findViewById(R.id.button_clear).getParent();
        // Buttons are matched by text and pressed in this token order; Clear wipes the year token,
        // so Save stores HHMMBb.
        for (String token : new String[]{"%Yy", "Clear", "%HH", "%MM", "%Bb", "Save"}) {
            for (int i = 0; i < pad.getChildCount(); i++) {
                Button button = (Button) pad.getChildAt(i);
                if (button.getText().toString().equals(token)) button.performClick();
            }
        }
        assertTrue(editor.isFinishing());

        at(13, 50);
        controller.restart().resume();
        // 13:50 with 57 percent battery fills HHMMBb as 13, 50 and 57, giving 135057.
        assertEquals("Current PIN: 135057", ((TextView) home.findViewById(R.id.textView)).getText().toString());
        assertEquals("GEEK(HHMMBb) NONE", described());
        assertEquals("135057", lockPin());
    }

    @Test
    public void addOnScramblesAndMathOffset() {
        battery(57, 100);
        click(home, 2, 0);
        click(home, 4, 0);
        assertTrue(shownSkuDialog() instanceof AddOnsSkuDialog);
        click(home, 4, 4);
        // The PIN is still 5757 after the reverse row is clicked, because the add-on rows do not
        // apply while their flag is off.
        assertEquals("5757", pin());

        PreferenceFlags.setAddOnsEnablerSku(true);
        click(home, 4, 0);
        // From PIN 5757: double repeats it, mirror appends its reverse, sum gives 2424 (5+7+5+7 =
        // 24, written twice), and reverse gives 7575.
        String[] expected = {"57575757 BATTERY DOUBLE", "57577575 BATTERY MIRROR", "2424 BATTERY SUM", "7575 BATTERY REVERSE"};
        for (int row = 1; row <= 4; row++) {
            click(home, 4, row);
            assertEquals(expected[row - 1], pin() + " " + described());
            assertEquals(pin(), lockPin());
        }
        click(home, 4, 5);
        click(home, 4, 8);
        enter("1000");
        // 7575 + 1000 = 8575.
        assertEquals("8575 BATTERY REVERSE+1000", pin() + " " + described());
        click(home, 4, 7);
        // The sign row makes the offset negative: 7575 − 1000 = 6575.
        assertEquals("6575 BATTERY REVERSE-1000", pin() + " " + described());
        assertEquals("6575", lockPin());
    }

    @Test
    public void utilitySwitches() {
        battery(57, 100);
        click(home, 2, 0);
        String lockPin = lockPin();
        click(home, 5, 0);
        assertTrue(shownSkuDialog() instanceof ExtrasSkuDialog);
        click(home, 5, 1);
        assertFalse(PinUtils.getBooleanPreference(home, PinSwitchConfig.fingerprintAndSmartlock));

        // Once the utility flag is set, the first row no longer shows the purchase dialog, and the
        // second row turns on fingerprint and smart lock.
        PreferenceFlags.setUtilityEnablerSku(true);
        click(home, 5, 0);
        click(home, 5, 1);
        // With fingerprint and smart lock kept working, the screen going off leaves the lock PIN.
        battery(20, 100);
        assertEquals(lockPin, lockPin());
        click(home, 5, 2);
        // The third utility row opens the system security settings.
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void fourDigitRestrictionLocksTheLongPinRows() {
        // The four-digit restriction is set before any click, so rows that would make longer PINs
        // are refused with a toast.
        ManufacturerUtils.setDeviceRestrictionStatus4Digit(true);
        PreferenceFlags.setAddOnsEnablerSku(true);
        battery(57, 100);
        click(home, 2, 0);
        click(home, 4, 0);
        click(home, 4, 1);
        // Double would make eight digits, so it is refused with the restriction message, while
        // reverse keeps four digits and applies.
        assertEquals(home.getString(R.string.option_restricted_4digit), ShadowToast.getTextOfLatestToast());
        click(home, 4, 4);
        assertEquals("7575 BATTERY REVERSE", pin() + " " + described());
        click(home, 1, 0);
        click(home, 1, 3);
        assertEquals(home.getString(R.string.option_restricted_4digit), ShadowToast.getTextOfLatestToast());
        // The long date format is refused as well, and the PIN stays four digits long.
        assertEquals(4, pin().length());
    }
}
