package com.velneria.droidlock.havan.dialogs;

/**
 * Named apart from onItemSelected, so one activity can also implement the other package
 * listeners.
 */
public interface OffsetSkuListener {
    void onOffsetSkuSelected(int position);
}
