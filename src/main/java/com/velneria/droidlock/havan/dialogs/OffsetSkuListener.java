package com.velneria.droidlock.havan.dialogs;

/**
 * Uses a name apart from onItemSelected, so one activity can also implement the other package
 * listeners.
 */
public interface OffsetSkuListener {
    void onItemSelected2(int position);
}
