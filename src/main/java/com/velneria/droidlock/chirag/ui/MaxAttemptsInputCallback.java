/*
 * Stores dialog input as the SettingsStore offset value and refreshes the settings tabs; empty
 * input changes nothing.
 */
package com.velneria.droidlock.chirag.ui;

import com.afollestad.materialdialogs.MaterialDialog;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.chirag.prefs.SettingsStore;

/**
 * Callback for the time offset value input
 */

class MaxAttemptsInputCallback implements MaterialDialog.InputCallback {

    /**
     * Supplies the activity used as context, so the fragment must still be attached when input
     * arrives.
     */
    final SettingsListFragment fragment;

    MaxAttemptsInputCallback(SettingsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {
        // The text is read as a decimal int, so "15" stores 15 before refreshTabs redraws the
        // rows.
        if (input.length() != 0) {
            SettingsStore.setOffsetValue(fragment.getActivity(), Integer.parseInt(input.toString()));
            PinSwitchConfig.refreshTabs(fragment.getActivity());
        }
    }
}
