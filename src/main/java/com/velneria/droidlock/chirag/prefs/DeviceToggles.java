/*
 * Stores which PIN transformation is active as four preference booleans (reverse, double, mirror
 * and sum), indexed 0 to 3. setOption clears all four before setting one, and getSelectedOption
 * reports the first true option, or 4 when none is true. It also holds the string transforms these
 * options name: reversing, appending the reverse, duplicating and summing digits.
 */
package com.velneria.droidlock.chirag.prefs;

import android.content.Context;

import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.havan.helpers.DebugLogger;

public class DeviceToggles {


    /**
     * Like every setter here, it returns false whatever was written.
     */
    public static Boolean setAddOn(Context context, Boolean enabled) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.addOn, enabled);
        SharedPrefsHolder.editor.apply();
        return false;
    }

    public static Boolean enableDoublePin(Context context) {
        // Each enable and disable wrapper maps its name to a setOption index: 0 reverse, 1 double,
        // 2 mirror, 3 sum.
        return setOption(context, 1, true);
    }
    
    public static Boolean enableMirrorPin(Context context) {
        return setOption(context, 2, true);
    }
    
    public static Boolean enableReversePin(Context context) {
        return setOption(context, 0, true);
    }

    public static Boolean enableSumPin(Context context) {
        return setOption(context, 3, true);
    }


    public static Boolean disableDoublePin(Context context) {
        // Disabling still clears all four keys first, so disabling any one option turns every
        // option off.
        return setOption(context, 1, false);
    }

    public static Boolean disableMirrorPin(Context context) {
        return setOption(context, 2, false);
    }

    public static Boolean disableReversePin(Context context) {
        return setOption(context, 0, false);
    }

    public static Boolean disableSumPin(Context context) {
        return setOption(context, 3, false);
    }

    public static Boolean disableMathOffset(Context context){
         boolean result = MathOffsetPrefs.setOffsetPinState(context, false);
         // With applyToAll true, each of these two calls clears the add, subtract and modify
         // flags, so the second call repeats the first call's writes.
         MathOffsetPrefs.setAddOffset(context, false, true);
         MathOffsetPrefs.setSubtractOffset(context, false, true);
         return result;
    }
    
    public static Boolean refreshOptions(Context context, Boolean reset){
        
        disableReversePin(context);
        disableDoublePin(context);
        disableMirrorPin(context);
        // The math offset is cleared only when reset is true; setOption's case 4 passes false and
        // leaves the offset as it was.
        if(reset)
        disableMathOffset(context);
        // Returns false, the value that every setOption call returns.
        return disableSumPin(context);
    }


    public static int getSelectedOption (Context context) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        // Checks the keys in the order reverse, double, mirror, sum and returns the index of the
        // first true one. When none is true it returns 4; a fresh install with nothing stored also
        // gives 4.
        return !SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.reversePin, false) ? (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.doublePin, false) ? 1 : (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.mirrorPin, false) ? 2 : (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.sumPin, false) ? 3 : 4))):0;
    }
    
    public static Boolean setOption (Context context, int op, boolean bool) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        // All four keys are cleared first, so after any setOption call at most one option is true.
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.reversePin, false);
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.doublePin, false);
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mirrorPin, false);
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.sumPin, false);
        

        switch(op){
        case 0:
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.reversePin, bool);
            break;
        case 1:
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.doublePin, bool);
            break;
        case 2:
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mirrorPin, bool);
            break;
        case 3:
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.sumPin, bool);
            break;
        // Case 4 runs four nested setOption calls through refreshOptions. Each nested call clears
        // all four keys, applies, and replaces the shared static editor, so the apply below acts
        // on the last nested editor. The result is that all four options are false.
        case 4:
            refreshOptions(context, false);
            break;
        // Any other op only logs. The four cleared keys are still applied below, so an invalid op
        // also turns every option off.
        default:
            DebugLogger.logError("Utils", "Invalid Option:" + op);
        }
        
        SharedPrefsHolder.editor.apply();
        return false;
    }

    public static String appendReversed(String input){
        // "12" becomes "1221".
        return input + new StringBuilder(input).reverse().toString();
    }

    public static String reverse (String input){
        return new StringBuilder(input).reverse().toString();
    }

    public static String sumDigits (String input, boolean includeZero){
        // Empty input returns "" without parsing. Non-digit input makes parseLong throw
        // NumberFormatException. A negative number skips the loop, so total stays 0 and the result
        // is "00" (or "0000" when includeZero is false).
        if(!"".equals(input)) {
            long remaining = Long.parseLong(input);
            long total = 0;
            while (remaining > 0) {
                long lastDigit = remaining % 10;
                remaining = remaining / 10;
                total = total + lastDigit;
            }
            // Input "1234" sums to 10, giving "10", and "25" sums to 7, padded to "07". When
            // includeZero is false the string is doubled, giving "1010" and "0707".
            String grandFinal = total + "";
            if (total < 10)
                grandFinal = "0" + grandFinal;
            if (!includeZero)
                grandFinal = grandFinal + grandFinal;
            return grandFinal;
        }
        else
            return "";
    }


    public static String duplicate(String s) {
        // "12" becomes "1212".
        return s + s;
    }
}
