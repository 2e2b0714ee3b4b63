package com.velneria.droidlock.havan.dialogs;

/**
 * Sends the negative press to the activity, which must be a WarningDialogListener.
 */
class WarningNegativeCallback implements com.afollestad.materialdialogs.p {
    final WarningDialog dialog;

    WarningNegativeCallback(WarningDialog warningSettingsDialog) {
        dialog = warningSettingsDialog;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.f warningDialog, com.afollestad.materialdialogs.b_2 which) {
        ((WarningDialogListener) dialog.getActivity()).onNegative();
    }
}
