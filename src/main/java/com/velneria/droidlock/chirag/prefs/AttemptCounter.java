/*
 * Keeps the count of failed unlock attempts in the shared preferences and reads the allowed limit.
 * Each method fetches the preferences from AppController into the shared static holder before it
 * reads or writes, so callers need no setup. Writes use apply, which commits asynchronously.
 * BootLoginState calls resetAttemptCounter on a successful unlock, so failures are counted from
 * the last success.
 */
package com.velneria.droidlock.chirag.prefs;

import static com.velneria.droidlock.chirag.app.PinSwitchConfig.attemptCounter;
import static com.velneria.droidlock.chirag.app.PinSwitchConfig.maxAttemptCounter;
import static com.velneria.droidlock.chirag.prefs.SharedPrefsHolder.editor;
import static com.velneria.droidlock.chirag.prefs.SharedPrefsHolder.prefs;
import static com.velneria.droidlock.havan.helpers.DebugLogger.logError;
import static com.velneria.droidlock.havan.helpers.DebugLogger.logInfo;

import android.content.Context;

import com.velneria.droidlock.chirag.app.AppController;

/**
 * Unsuccessful login attempt counter and limits
 */

public class AttemptCounter {

    public static Boolean resetAttemptCounter(Context context) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        editor.putInt(attemptCounter, 0);
        editor.apply();
        logInfo("TEMP", "Calling setMasterPin from Utils.AttemptCounter.resetAttemptCounter()");
        return false;
    }

    /**
     * Reads the stored count, which is 0 when never written, and adds one unless noIncrement is
     * true. It writes the value back and returns it: a stored 2 gives 3, or stays 2 with
     * noIncrement, which lets a caller read the current count through the same method.
     */
    public static int incrementAttemptCounter(Context context, boolean noIncrement) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        int temp = prefs.getInt(attemptCounter, 0);
        logError("Utils", "Original COunter=" + temp);

        if (!noIncrement) {
            temp++;
        }

        editor.putInt(attemptCounter, temp);
        editor.apply();
        return temp;
    }

    public static int getMaxAttemptCounter(Context context) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        // Falls back to a limit of 3 when none has been stored.
        int temp = prefs.getInt(maxAttemptCounter, 3);
        logError("Utils", "Original Max Attempt Counter=" + temp);
        editor.apply();
        return temp;
    }
}
