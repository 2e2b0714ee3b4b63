/*
 * Shows a warning that cannot be cancelled, with positive and negative buttons. Each button hands
 * control to the WarningDialogListener method of the same kind on the host activity.
 */
package com.velneria.droidlock.havan.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.velneria.droidlock.R;

public class WarningDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Because cancelable is false, pressing back or tapping outside does not close the dialog;
        // only a button does.
        return new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .title(R.string.warning_title)
                .cancelable(false)
                .positiveText(R.string.warning_pos)
                .content(R.string.announcement_not_supported)
                .negativeText(R.string.warning_neg)
                .onPositive(new WarningPositiveCallback(this))
                .onNegative(new WarningNegativeCallback(this))
                .onNeutral(new WarningNeutralCallback(this))
                .build();
    }

}
