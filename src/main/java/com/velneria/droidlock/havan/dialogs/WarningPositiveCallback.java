/*
 * Calls onPositive on the host activity when the positive button is pressed. The activity must
 * implement WarningDialogListener or the cast throws.
 */
package com.velneria.droidlock.havan.dialogs;

class WarningPositiveCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

    final WarningDialog dialog;

    WarningPositiveCallback(WarningDialog warningSettingsDialog) {
        dialog = warningSettingsDialog;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog warningDialog, com.afollestad.materialdialogs.DialogAction which) {
        ((WarningDialogListener) dialog.getActivity()).onPositive();
    }
}
