/*
 * Callback a host of AddOnsSkuDialog implements to receive the tapped row index.
 */
package com.velneria.droidlock.havan.dialogs;

public interface OnAddOnSelectedListener {
    void onAddOnSelected(int which);
}
