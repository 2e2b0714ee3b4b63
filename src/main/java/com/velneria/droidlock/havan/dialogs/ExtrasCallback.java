/*
 * Forwards a tap on a row of the extras price dialog to its hosting activity, passing the row
 * index unchanged.
 */
package com.velneria.droidlock.havan.dialogs;

import android.view.View;

class ExtrasCallback implements com.afollestad.materialdialogs.MaterialDialog.ListCallback {

    final ExtrasSkuDialog dialog;

    ExtrasCallback(ExtrasSkuDialog extrasSkuDialog) {
        dialog = extrasSkuDialog;
    }

    /**
     * The host activity must implement ExtrasListener, or the cast throws ClassCastException on
     * the first tap.
     */
    @Override
    public void onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View itemView, int position,
                  CharSequence itemContent) {

        ((ExtrasListener) this.dialog.getActivity()).onItemSelected(position);

    }
}
