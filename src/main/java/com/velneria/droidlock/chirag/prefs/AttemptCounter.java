package com.velneria.droidlock.chirag.prefs;

import static com.velneria.droidlock.chirag.app.PinSwitchConfig.attemptCounter;
import static com.velneria.droidlock.chirag.app.PinSwitchConfig.maxAttemptCounter;
import static com.velneria.droidlock.chirag.prefs.PrefStore.editor;
import static com.velneria.droidlock.chirag.prefs.PrefStore.preferences;
import static com.velneria.droidlock.havan.logging.LogHelper.logError;
import static com.velneria.droidlock.havan.logging.LogHelper.logInfo;

import android.content.Context;

import com.velneria.droidlock.chirag.app.AppController;

/**
 * Unsuccessful login attempt counter and limits
 */

public class AttemptCounter {

    /**
     * Writes 0 regardless of the current count. The context argument is not read and the result is
     * always false.
     */
    public static Boolean resetAttemptCounter(Context context) {
        preferences = AppController.getPreferences();
        editor = preferences.edit();
        editor.putInt(attemptCounter, 0);
        editor.apply();
        logInfo("TEMP", "Calling setMasterPin from Utils.AttemptCounter.resetAttemptCounter()");
        return false;
    }

    /**
     * With noIncrement true, the stored count is written back unchanged and returned, which lets a
     * caller read the count through the same call. A missing entry counts as 0, so the first
     * failed attempt returns 1.
     */
    public static int incrementAttemptCounter(Context context, boolean noIncrement) {
        preferences = AppController.getPreferences();
        editor = preferences.edit();
        int temp = preferences.getInt(attemptCounter, 0);
        logError("Utils", "Original COunter=" + temp);

        if (!noIncrement) {
            temp++;
        }

        editor.putInt(attemptCounter, temp);
        editor.apply();
        return temp;
    }

    /**
     * Defaults to 3 when no limit is stored. The editor is opened and applied without any writes,
     * so nothing changes.
     */
    public static int getMaxAttemptCounter(Context context) {
        preferences = AppController.getPreferences();
        editor = preferences.edit();
        int temp = preferences.getInt(maxAttemptCounter, 3);
        logError("Utils", "Original Max Attempt Counter=" + temp);
        editor.apply();
        return temp;
    }
}
