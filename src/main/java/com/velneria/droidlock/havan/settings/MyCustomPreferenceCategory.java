package com.velneria.droidlock.havan.settings;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

/**
 * The settings category headed by the app's name (key app_name in pref_settings); SettingsFragment
 * sets its title.
 */
public class MyCustomPreferenceCategory extends PreferenceCategory {

    /**
     * The (Context, AttributeSet) constructor is the one used when inflating from preference XML.
     */
    public MyCustomPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
