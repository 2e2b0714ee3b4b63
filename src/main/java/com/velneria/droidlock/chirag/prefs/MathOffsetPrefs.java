/*
 * Stores math-offset settings in shared preferences: add and subtract flags, a modify flag, a
 * pin-state flag, and the offset number kept as text. The add and subtract setters either set all
 * three flags to one value or set add and subtract to opposite values. getOffsetValue parses the
 * stored number, maps empty or zero to 1000, and clears all the flags when the stored text is not
 * a number.
 */
package com.velneria.droidlock.chirag.prefs;

import android.content.Context;

import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;

public class MathOffsetPrefs {



	/**
	 * With applyToAll true, all three flags take the same value, so false clears them all and true
	 * sets add and subtract together. Otherwise add gets enabled, subtract gets the opposite, and
	 * modify keeps its stored value.
	 */
	public static Boolean setAddOffset(Context context, Boolean enabled, Boolean applyToAll) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        if(applyToAll){
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mathAddOffset, enabled);
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mathSubtractOffset, enabled);
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mathOffsetValueModify, enabled);
        }
        else {

            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mathAddOffset, enabled);
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mathSubtractOffset, !enabled);
            // Reading the modify flag reassigns only SharedPrefsHolder.prefs, not the editor, so
            // the edits pending above stay in the same editor.
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mathOffsetValueModify, isOffsetValueModify(context));

        }
        SharedPrefsHolder.editor.apply();
        return false;
    }

    /**
     * This mirrors setAddOffset with the add and subtract roles swapped.
     */
    public static Boolean setSubtractOffset(Context context, Boolean enabled, Boolean applyToAll) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        if(applyToAll){
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mathSubtractOffset, enabled);
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mathAddOffset, enabled);
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mathOffsetValueModify, enabled);
        }
        else {

            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mathSubtractOffset, enabled);
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mathAddOffset, !enabled);
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mathOffsetValueModify, isOffsetValueModify(context));

        }
        SharedPrefsHolder.editor.apply();
        return false;
    }

    public static Boolean setOffsetValue(Context context, int offset) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        // The value is stored as text and parsed back by getOffsetValue, so writing 0 here reads
        // back as 1000.
        SharedPrefsHolder.editor.putString(PinSwitchConfig.mathOffsetValue, "" + offset);
        SharedPrefsHolder.editor.apply();
        return false;
    }

    public static Boolean setOffsetPinState(Context context, boolean enabled) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mathOffsetPinState, enabled);
        SharedPrefsHolder.editor.apply();
        return false;
    }

    public static int getOffsetValue(Context context) {
        int op = 0;
        SharedPrefsHolder.prefs = AppController.getPreferences();
        // The " " default marks a value that was never stored.
        String result = SharedPrefsHolder.prefs.getString(PinSwitchConfig.mathOffsetValue, " ");
        try {
            if(result.equals(" ") || result.equals("")){
                op = 0;
            }
            else
            op = Integer.parseInt(result);
            // "" or " " gives 0 and then 1000, "0" gives 1000, "250" gives 250, and "-5" gives -5.
            if (op==0)
            op = 1000;
        }
        catch (NumberFormatException e) {
            // For text like "abc", parseInt throws before the zero check, so 0 is returned and all
            // three offset flags are cleared.
            e.printStackTrace();
            setAddOffset(context, false, true);
            setSubtractOffset(context, false, true);
        }
        return op;
    }

    public static Boolean isSubtractOffset(Context context){
        SharedPrefsHolder.prefs = AppController.getPreferences();
        // This getter and the ones below read false when their key was never stored.
        return (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.mathSubtractOffset, false));
    }

    public static Boolean isOffsetValueModify(Context context){
        SharedPrefsHolder.prefs = AppController.getPreferences();
        return (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.mathOffsetValueModify, false));
    }
    
    public static Boolean isAddOffset(Context context){
        SharedPrefsHolder.prefs = AppController.getPreferences();
        return (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.mathAddOffset, false));
    }

    public static Boolean isOffsetPinState(Context context){
        SharedPrefsHolder.prefs = AppController.getPreferences();
        return (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.mathOffsetPinState, false));
    }

}
