package com.velneria.droidlock.havan.dialogs;

/**
 * Sends the neutral press to the activity, which must be a WarningDialogListener.
 */
class WarningNeutralCallback implements com.afollestad.materialdialogs.p {

    final WarningDialog dialog;

    WarningNeutralCallback(WarningDialog warningSettingsDialog) {
        dialog = warningSettingsDialog;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.f warningDialog, com.afollestad.materialdialogs.b_2 which) {

        ((WarningDialogListener) dialog.getActivity()).onNeutral();
    }
}
