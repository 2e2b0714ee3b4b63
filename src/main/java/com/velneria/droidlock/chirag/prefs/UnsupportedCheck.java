/*
 * Reports every key as supported, because the check returns false for any input.
 */
package com.velneria.droidlock.chirag.prefs;

import android.content.Context;

public class UnsupportedCheck {
    public static Boolean isUnsupported(Context context, String key) {
        return false;
    }
}
