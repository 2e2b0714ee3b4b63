/*
 * Reads and writes the time-PIN preferences and turns the current clock time into a PIN string.
 * Every method first reloads AppController's preferences into SharedPrefsHolder's static prefs
 * field, and writers open a fresh editor, so these shared fields are never assumed to be current.
 * setClockMode clears every PIN option through PinUtils.resetAll and only then writes the time
 * flags. PinUtils.getDisplayPin calls formatTime twice, once for the PIN value and once for its
 * label.
 */
package com.velneria.droidlock.chirag.prefs;

import android.content.Context;
import android.text.format.DateFormat;

import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.havan.helpers.DebugLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ClockUtils {

    /**
     * Writes both format flags in one edit so 24H and 12H stay opposite; for example, true stores
     * 24H=true and 12H=false. A null argument throws on unboxing, and the return value is always
     * false.
     */
    public static Boolean set24HourFormat(Context context, Boolean status24H) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.timePin24H, status24H);
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.timePin12H, !status24H);
        SharedPrefsHolder.editor.apply();
        return false;
    }

    /**
     * Works like set24HourFormat with the two flags swapped, and the return value is always false.
     */
    public static Boolean set12HourFormat(Context context, Boolean status12) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.timePin12H, status12);
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.timePin24H, !status12);
        SharedPrefsHolder.editor.apply();
        return false;
    }

    /**
     * Returns true when either the 12H or the 24H flag is set, that is, whether any time format is
     * chosen.
     */
    public static Boolean isTimeFormatSet(Context context) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        Boolean status24H = false;
        // At this point the variable holds the 12H flag. The 24H flag is read only when 12H is
        // false, so the result is the OR of the two flags.
        status24H = SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.timePin12H, false);

        if (!status24H)
            status24H = SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.timePin24H, false);

        return status24H;
    }

    /**
     * Swap puts minutes before hours, e.g. 14:05 in 24H gives "0514". The offset shifts the time in
     * minutes before formatting: add offset adds it and subtract offset subtracts it.
     * showPinValue=false returns a description such as "ADD_MINUTES(HHmm,5)" instead of the
     * digits.
     */
    public static String formatTime(Context context, Boolean use24H, Boolean swapHhmm, Boolean showPinValue) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        String pattern = "HHmm";

        String cdate = "";
        SimpleDateFormat df = null;
        // Upper-case HH gives 00-23 and lower-case hh gives 01-12, so 14:05 becomes 1405 in 24H
        // and 0205 in 12H, with no AM/PM marker.
        if (use24H) {
            if (!swapHhmm)
                pattern = "HHmm";
            else
                pattern = "mmHH";

        } else {
            if (!swapHhmm)
                pattern = "hhmm";
            else
                pattern = "mmhh";
        }

        String timeOptions = pattern;
        Calendar c = Calendar.getInstance();
        // The offset goes through Calendar.add, so it carries across hours and midnight: 23:50
        // plus 15 minutes formats as 0005 in HHmm. An offset of zero, or neither add nor subtract
        // set, leaves the time unchanged and the description equal to the bare pattern.
        if (SettingsStore.isOffsetPinState(context)) {
            int offset = SettingsStore.getOffsetValue(context);
            if (offset != 0) {
                if (SettingsStore.isAddOffset(context)) {
                    c.add(Calendar.MINUTE, offset);

                    DebugLogger.logError("Utils", "Adding Offset");
                    timeOptions = "ADD_MINUTES(" + pattern + "," + SettingsStore.getOffsetValue(AppController.getAppContext()) + ")";
                } else if (SettingsStore.isSubtractOffset(context)) {
                    c.add(Calendar.MINUTE, -offset);

                    DebugLogger.logError("Utils", "Subtracting Offset");
                    timeOptions = "SUB_MINUTES(" + pattern + "," + SettingsStore.getOffsetValue(AppController.getAppContext()) + ")";
                }
            }
        }
        // Locale.ENGLISH keeps the output to ASCII digits whatever the device locale is.
        df = new SimpleDateFormat(pattern, Locale.ENGLISH);
        cdate = df.format(c.getTime());


        DebugLogger.logError("Utils", "Old CDATE TINE computed");

        if (!showPinValue) {
            return timeOptions;
        } else
            return cdate;
    }

    /*
    * Resets all PIN settings and enables the time based PIN,
    * using 24H or 12H according to the device's clock format.
    * */
    public static Boolean setClockMode(Context context, Boolean isEnabled) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        // resetAll applies its own edit first, which clears timePin, 12H and 24H. The fresh editor
        // below is applied afterwards, so its flags survive the reset.
        PinUtils.resetAll(context, true);
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.timePin, isEnabled);
        // Only one format flag is written, chosen from the device's 12/24-hour setting; the other
        // stays false from the reset. The return value is always false.
        if (DateFormat.is24HourFormat(context)){
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.timePin24H, isEnabled);
        }
        else{
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.timePin12H, isEnabled);
        }


        SharedPrefsHolder.editor.apply();
        return false;
    }
}
