/*
 * Shows the disclaimer text from a layout resource in a titled dialog with a single OK button.
 */
package com.velneria.droidlock.havan.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.velneria.droidlock.R;
import com.velneria.droidlock.havan.helpers.AnalyticsHelper;

public class DisclaimerDialog extends DialogFragment {
    String tag = "MyDisclaimerMaterialDialogFragment";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        AnalyticsHelper.trackEvent(tag, tag, tag, tag, getActivity());
        final View disclaimerAboutContainer = layoutInflater.inflate(R.layout.disclaimer_about, null);
        // true wraps the custom view in a scroll view, so a long disclaimer can scroll.
        return new MaterialDialog.Builder(getActivity())
                .customView(disclaimerAboutContainer, true)
                .title(R.string.pref_title_disclaimer)
                .positiveText(R.string.ok)
                .build();
    }
}
