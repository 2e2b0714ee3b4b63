/*
 * The host activity implements this to receive the tapped premium row index.
 */
package com.velneria.droidlock.havan.dialogs;

public interface PremiumPackagesListener {
    void onItemSelected(int position);
}
