package com.velneria.droidlock.havan.dialogs;

/**
 * The host activity of WarningDialog implements these, one method per button kind.
 */
public interface WarningDialogListener {
    void onPositive();
    void onNeutral();
    void onNegative();
}
