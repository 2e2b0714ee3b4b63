package com.velneria.droidlock.chirag.prefs;

import android.content.Context;

import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;

public class DateOffsetHelper {



	public static Boolean setLockFlags (Context context, Boolean a, Boolean r) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        if(r){
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mathAddOffset, a);
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mathSubtractOffset, a);
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mathOffsetValueModify, a);
        }
        else {

            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mathAddOffset, a);
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mathSubtractOffset, !a);
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mathOffsetValueModify, isOffsetValueModify(context));

        }
        SharedPrefsHolder.editor.apply();
        return false;
    }

    public static Boolean setAltLockFlags (Context context, Boolean a, Boolean r) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        if(r){
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mathSubtractOffset, a);
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mathAddOffset, a);
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mathOffsetValueModify, a);
        }
        else {

            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mathSubtractOffset, a);
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mathAddOffset, !a);
            SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mathOffsetValueModify, isOffsetValueModify(context));

        }
        SharedPrefsHolder.editor.apply();
        return false;
    }

    public static Boolean setAttemptLimit (Context context, int limit) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putString(PinSwitchConfig.mathOffsetValue, "" + limit);
        SharedPrefsHolder.editor.apply();
        return false;
    }

    public static Boolean setAttemptEnabled(Context context, boolean bool) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mathOffsetPinState, bool);
        SharedPrefsHolder.editor.apply();
        return false;
    }

    public static int getAttemptLimit (Context context) {
        int op = 0;
        SharedPrefsHolder.prefs = AppController.getPreferences();
        String result = SharedPrefsHolder.prefs.getString(PinSwitchConfig.mathOffsetValue, " ");
        try {
            if(result.equals(" ") || result.equals("")){
                op = 0;
            }
            else
            op = Integer.parseInt(result);
            if (op==0)
            op = 1000;
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
            setLockFlags(context, false, true);
            setAltLockFlags(context, false, true);
        }
        return op;
    }

    public static Boolean isSubtractOffset(Context context){
        SharedPrefsHolder.prefs = AppController.getPreferences();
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
