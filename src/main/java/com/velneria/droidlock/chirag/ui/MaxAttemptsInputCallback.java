package com.velneria.droidlock.chirag.ui;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.j;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.chirag.prefs.SettingsStore;

/**
 * Callback for max attempts value input
 */

class MaxAttemptsInputCallback implements j {

    final SettingsListFragment fragment;

    MaxAttemptsInputCallback(SettingsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(f dialog, CharSequence input) {
        if (input.length() != 0) {
            SettingsStore.setMaxAttempts(fragment.getActivity(), Integer.parseInt(input.toString()));
            // Tabs are refreshed so the list shows the new value.
            PinSwitchConfig.refreshTabs(fragment.getActivity());
        }
    }
}
