/*
 * Relays a tapped row of the premium packages dialog to the host activity as its index, 0 or 1.
 */
package com.velneria.droidlock.havan.dialogs;

import android.view.View;

class PremiumPackagesCallback implements com.afollestad.materialdialogs.MaterialDialog.ListCallback {

    final PremiumPackagesSkuDialog dialog;

    PremiumPackagesCallback(PremiumPackagesSkuDialog premiumPackagesSkuDialog) {
        dialog = premiumPackagesSkuDialog;
    }

    /**
     * this.dialog is the owning fragment, not the library dialog parameter of the same name, and
     * its activity must implement PremiumPackagesListener.
     */
    @Override
    public void onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View itemView, int position,
                  CharSequence itemContent) {

        ((PremiumPackagesListener) this.dialog.getActivity()).onItemSelected(position);

    }
}
