/*
 * Shows the app themes as a single-choice list with the earlier choice pre-checked, reports each
 * pick to the hosting activity and stores the index for the next opening.
 */
package com.velneria.droidlock.havan.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.prefs.LockModeSettings;
import com.velneria.droidlock.havan.helpers.AnalyticsHelper;

public class AppThemesDialog extends DialogFragment {
    private String tag = "AppThemesMaterialDialog";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The stored index is a position in the app_themes array and decides which row starts
        // checked.
        int themeItemPosition = LockModeSettings.getAppThemeDialogSelectedIndex();
        AnalyticsHelper.trackEvent(tag, tag, tag, tag, getActivity());
        return new MaterialDialog.Builder(getActivity())
                .title(R.string.pref_app_themes_title)
                .items(R.array.app_themes)
                .itemsCallbackSingleChoice(themeItemPosition, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(final MaterialDialog materialDialog, final View view, final int which, final CharSequence charSequence) {
                        // The host activity must implement OnThemeSelectedListener; otherwise this
                        // cast throws ClassCastException.
                        OnThemeSelectedListener onThemeSelectedListener = (OnThemeSelectedListener) getActivity();
                        onThemeSelectedListener.onThemeSelected(which);
                        // Saved after the listener runs, so the next opening pre-selects this
                        // theme.
                        LockModeSettings.setAppThemeDialogSelectedIndex(which);
                        return true; // allow selection
                    }
                })
                .positiveText(R.string.apply)
                .build();
    }
}
