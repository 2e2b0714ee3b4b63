/*
 * Calls onNeutral on the host activity when the dialog reports a neutral button press. The
 * activity must implement WarningDialogListener or the cast throws.
 */
package com.velneria.droidlock.havan.dialogs;

class WarningNeutralCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

    final WarningDialog dialog;

    WarningNeutralCallback(WarningDialog warningSettingsDialog) {
        dialog = warningSettingsDialog;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog warningDialog, com.afollestad.materialdialogs.DialogAction which) {

        ((WarningDialogListener) dialog.getActivity()).onNeutral();
    }
}
