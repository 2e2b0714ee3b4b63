/*
 * Stores non-empty dialog input as the MathOffsetPrefs offset value, the one shown on math offset
 * rows, then refreshes the settings tabs.
 */
package com.velneria.droidlock.chirag.ui;

import com.afollestad.materialdialogs.MaterialDialog;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.chirag.prefs.MathOffsetPrefs;

/**
 * Callback for offset input
 */

class OffsetInputCallback implements MaterialDialog.InputCallback {

    final SettingsListFragment fragment;

    OffsetInputCallback(SettingsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {
        // Empty input leaves the stored value and tabs unchanged; input "7" stores 7.
        if (input.length() != 0) {
            MathOffsetPrefs.setOffsetValue(fragment.getActivity(), Integer.parseInt(input.toString()));
            PinSwitchConfig.refreshTabs(fragment.getActivity());
        }
    }
}
