/*
 * Keeps, for the time PIN, the add and subtract direction flags, the offset amount, a modify flag
 * and an offset PIN state flag, all in AppController's shared preferences. Each write builds an
 * editor in SharedPrefsHolder, puts its keys and applies once, so the keys of one call are stored
 * together. The two direction setters mirror each other. With applyToAll they set all three flags
 * to the same value; otherwise they set the chosen direction opposite to the other one and keep
 * the modify flag.
 */
package com.velneria.droidlock.chirag.prefs;

import android.content.Context;

import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;

/**
 * The time PIN's minute offset, over the time keys; MathOffsetPrefs holds the add-on math offset
 * the same way.
 */
public class SettingsStore {

    public static Boolean setAddOffset(Context context, Boolean enabled, Boolean applyToAll) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        // E.g. setAddOffset(ctx, false, true) clears add, subtract and modify together, while
        // setAddOffset(ctx, true, false) gives add true and subtract false and keeps modify.
        if(applyToAll){
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.addOffset, enabled);
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.subtractOffset, enabled);
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.offsetValueModify, enabled);
        }
        else {
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.addOffset, enabled);
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.subtractOffset, !enabled);
            // isOffsetValueModify reloads prefs into SharedPrefsHolder.prefs but leaves the editor
            // alone, so the pending edits survive; it reads the value stored before this apply.
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.offsetValueModify, isOffsetValueModify(context));
        }
        SharedPrefsHolder.editor.apply();
        return false;
    }

    public static Boolean setSubtractOffset(Context context, Boolean enabled, Boolean applyToAll) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        if(applyToAll){
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.subtractOffset, enabled);
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.addOffset, enabled);
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.offsetValueModify, enabled);
        }
        else {
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.subtractOffset, enabled);
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.addOffset, !enabled);
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.offsetValueModify, isOffsetValueModify(context));
        }
        SharedPrefsHolder.editor.apply();
        return false;
    }

    /**
     * Stored as text, as resetAll clears it to "".
     */
    public static Boolean setOffsetValue(Context context, int offset) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        // E.g. an offset of -15 is stored as the text "-15" and parsed back by getOffsetValue.
        SharedPrefsHolder.editor.putString(PinSwitchConfig.offsetValue, "" + offset);
        SharedPrefsHolder.editor.apply();
        return false;
    }

    public static Boolean setOffsetPinState(Context context, boolean enabled) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.offsetPinState, enabled);
        SharedPrefsHolder.editor.apply();
        return false;
    }

    /**
     * Unset or empty reads as 0, meaning no offset.
     */
    public static int getOffsetValue(Context context) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        String result = SharedPrefsHolder.prefs.getString(PinSwitchConfig.offsetValue, "");
        // E.g. "30" gives 30; text that is neither empty nor an integer makes parseInt throw
        // NumberFormatException.
        return result.equals("") ? 0 : Integer.parseInt(result);
    }

    public static Boolean isSubtractOffset(Context context){
        SharedPrefsHolder.prefs = AppController.getPreferences();
        return (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.subtractOffset, false));
    }

    public static Boolean isOffsetValueModify(Context context){
        SharedPrefsHolder.prefs = AppController.getPreferences();
        return (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.offsetValueModify, false));
    }

    public static Boolean isAddOffset(Context context){
        SharedPrefsHolder.prefs = AppController.getPreferences();
        return (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.addOffset, false));
    }

    /**
     * Unset reads false, like the direction and modify flags.
     */
    public static Boolean isOffsetPinState(Context context){
        SharedPrefsHolder.prefs = AppController.getPreferences();
        return (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.offsetPinState, false));
    }
}
