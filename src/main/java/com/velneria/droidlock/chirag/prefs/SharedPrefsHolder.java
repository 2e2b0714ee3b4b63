/*
 * Holds the static preferences and editor that the prefs classes overwrite and use on every call.
 */
package com.velneria.droidlock.chirag.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHolder {
	static SharedPreferences prefs;
	static SharedPreferences.Editor editor;
	int i = 0;
    Context context;

    public SharedPrefsHolder(Context c) {
        context = c;
    }

}
