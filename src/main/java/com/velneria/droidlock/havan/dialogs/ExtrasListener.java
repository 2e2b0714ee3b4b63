/*
 * The activity hosting the extras dialog implements this to receive the tapped row index.
 */
package com.velneria.droidlock.havan.dialogs;

public interface ExtrasListener {
    void onItemSelected(int position);
}
