/*
 * A checkbox preference that shows preference_switch_layout as its widget instead of the default
 * checkbox, so a setting can look like a switch while keeping CheckBoxPreference's checked-state
 * storage. Each constructor passes its arguments to the matching super constructor and then
 * applies the layout.
 */
package com.velneria.droidlock.havan.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

import com.velneria.droidlock.R;

public class SwitchPreferenceCompat extends CheckBoxPreference {

    public SwitchPreferenceCompat(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSwitchLayout();
    }

    /**
     * The four-argument super constructor exists only on API 21 and up, so this constructor must
     * only be reached on those devices.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SwitchPreferenceCompat(Context context, AttributeSet attrs,
                                  int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initSwitchLayout();
    }

    public SwitchPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSwitchLayout();
    }

    public SwitchPreferenceCompat(Context context) {
        super(context);
        initSwitchLayout();
    }

    private void initSwitchLayout() {
        setWidgetLayoutResource(R.layout.preference_switch_layout);
    }
}
