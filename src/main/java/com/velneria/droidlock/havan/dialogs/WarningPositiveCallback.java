package com.velneria.droidlock.havan.dialogs;

/**
 * Sends the positive press to the activity, which must be a WarningDialogListener.
 */
class WarningPositiveCallback implements com.afollestad.materialdialogs.p {

    final WarningDialog dialog;

    WarningPositiveCallback(WarningDialog warningSettingsDialog) {
        dialog = warningSettingsDialog;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.f warningDialog, com.afollestad.materialdialogs.b_2 which) {
        ((WarningDialogListener) dialog.getActivity()).onPositive();
    }
}
