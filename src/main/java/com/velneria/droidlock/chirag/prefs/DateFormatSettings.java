/*
 * Stores which date layout and year length make up the date PIN, and formats today's date in that
 * layout. The day/month order is held as two flags, Indian (day first) and US (month first), which
 * setIndianDateFormat and setUsDateFormat always write as opposites. The year length is two flags,
 * yy and yyyy; setting either to true clears the other. getDateString builds a SimpleDateFormat
 * pattern from these choices and returns either the formatted date or the pattern itself.
 */
package com.velneria.droidlock.chirag.prefs;

import static com.velneria.droidlock.chirag.app.PinSwitchConfig.datePin;
import static com.velneria.droidlock.chirag.app.PinSwitchConfig.datePinYy;
import static com.velneria.droidlock.chirag.app.PinSwitchConfig.datePinYyyy;
import static com.velneria.droidlock.chirag.app.PinSwitchConfig.indianDatePin;
import static com.velneria.droidlock.chirag.app.PinSwitchConfig.usDatePin;
import static com.velneria.droidlock.chirag.prefs.SharedPrefsHolder.editor;
import static com.velneria.droidlock.chirag.prefs.SharedPrefsHolder.prefs;

import android.content.Context;
import android.text.format.DateFormat;

import com.velneria.droidlock.chirag.app.AppController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Sets the special Date pin for the user
 */

public class DateFormatSettings {

    public static Boolean setDatePin(Context context, Boolean flag) {
        prefs = AppController.getPreferences();
        // Other PIN modes are reset before the date flag is written, so the date PIN is set after
        // the others are cleared.
        PinUtils.resetAll(context, true);
        editor = prefs.edit();
        editor.putBoolean(datePin, flag);

        // The system's short date pattern picks the day/month order. Exactly "dd/MM/yy", ignoring
        // case, selects the Indian flag; any other pattern, for example "M/d/yy", selects the US
        // flag. Only one of the two is written here, so the other keeps its earlier value.
        SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateFormat(context);
        if (sdf.toLocalizedPattern().equalsIgnoreCase("dd/MM/yy"))
            editor.putBoolean(indianDatePin, flag);
        else
            editor.putBoolean(usDatePin, flag);

        editor.apply();
        return false;
    }

    /**
     * Writes the opposite value to the US flag so the two order flags stay exclusive;
     * setUsDateFormat mirrors this.
     */
    public static Boolean setIndianDateFormat(Context context, Boolean flag) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        editor.putBoolean(indianDatePin, flag);
        editor.putBoolean(usDatePin, !flag);
        editor.apply();
        return false;
    }

    public static Boolean setUsDateFormat(Context context, Boolean flag) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        editor.putBoolean(usDatePin, flag);
        editor.putBoolean(indianDatePin, !flag);
        editor.apply();
        return false;
    }

    /**
     * Choosing two-digit years clears the four-digit flag. Passing false clears only the two-digit
     * flag and leaves the four-digit one untouched.
     */
    public static Boolean setDatePinYy(Context context, Boolean flag) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();

        if (flag) {
            editor.putBoolean(datePinYy, true);
            editor.putBoolean(datePinYyyy, false);
        } else
            editor.putBoolean(datePinYy, false);

        editor.apply();
        return false;
    }

    public static Boolean setDatePinYyyy(Context context, Boolean flag) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();

        if (flag) {
            editor.putBoolean(datePinYyyy, true);
            editor.putBoolean(datePinYy, false);
        } else
            editor.putBoolean(datePinYyyy, false);

        editor.apply();
        return false;
    }


    /**
     * Returns true when either the Indian or the US flag is set, that is, whether any date format
     * is chosen.
     */
    public static Boolean isDateFormatSet(Context context) {
        prefs = AppController.getPreferences();
        Boolean flag = false;
        flag = prefs.getBoolean(indianDatePin, false);
        if (!flag) {
            flag = prefs.getBoolean(usDatePin, false);
        }
        return flag;
    }

    /**
     * Starts from day-then-month ("ddMM"), or month-then-day for the US layout. It then appends
     * "yy" if useYY is set, otherwise "yyyy" if useYYYY is set, so useYY wins when both are true.
     * A US layout with four-digit years gives the pattern "MMddyyyy". With displayFormat4User true
     * the current date in that pattern is returned; otherwise the pattern string is returned.
     */
    public static String getDateString(Context context, Boolean isUspin, Boolean useYY, Boolean useYYYY, Boolean displayFormat4User) {
        prefs = AppController.getPreferences();
        String format = "ddMM";
        if (isUspin) {
            format = "MMdd";
        }

        if (useYY) {
            format = format + "yy";
        } else if (useYYYY) {
            format = format + "yyyy";
        }

        // Locale.ENGLISH keeps the output in ASCII digits whatever the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        Date date = new Date();
        String strDate = sdf.format(date);

        return (displayFormat4User ? strDate : format);
    }
}
