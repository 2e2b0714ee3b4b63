/*
 * Calls onNegative on the host activity when the negative button is pressed. The activity must
 * implement WarningDialogListener or the cast throws.
 */
package com.velneria.droidlock.havan.dialogs;

class WarningNegativeCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final WarningDialog dialog;

    WarningNegativeCallback(WarningDialog warningSettingsDialog) {
        dialog = warningSettingsDialog;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog warningDialog, com.afollestad.materialdialogs.DialogAction which) {
        ((WarningDialogListener) dialog.getActivity()).onNegative();
    }
}
