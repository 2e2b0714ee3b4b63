/*
 * Passes the tapped row index of the offset price dialog to the host activity through
 * onOffsetSkuSelected.
 */
package com.velneria.droidlock.havan.dialogs;

import android.view.View;

class OffsetSkuDialogCallback implements com.afollestad.materialdialogs.MaterialDialog.ListCallback {

    final OffsetSkuDialog dialog;

    OffsetSkuDialogCallback(OffsetSkuDialog offsetSkuDialog) {
        dialog = offsetSkuDialog;
    }

    /**
     * The host activity must implement OffsetSkuListener, or the cast throws when a row is tapped.
     */
    @Override
    public void onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View itemView, int position,
                  CharSequence itemContent) {

        ((OffsetSkuListener) this.dialog.getActivity()).onOffsetSkuSelected(position);

    }
}
