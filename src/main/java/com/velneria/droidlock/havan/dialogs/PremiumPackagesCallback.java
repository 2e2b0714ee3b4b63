package com.velneria.droidlock.havan.dialogs;

import android.view.View;

/**
 * Passes the tapped position to the activity, which must implement PremiumPackagesListener.
 */
class PremiumPackagesCallback implements com.afollestad.materialdialogs.k {

    final PremiumPackagesSkuDialog dialog;

    PremiumPackagesCallback(PremiumPackagesSkuDialog premiumPackagesSkuDialog) {
        dialog = premiumPackagesSkuDialog;
    }

    @Override
    public void a(com.afollestad.materialdialogs.f dialog, View itemView, int position,
                  CharSequence itemContent) {

        ((PremiumPackagesListener) this.dialog.getActivity()).onItemSelected(position);

    }
}
