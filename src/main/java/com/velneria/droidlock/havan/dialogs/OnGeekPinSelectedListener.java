/*
 * Callback a host of GeekPinSkuDialog implements to receive the tapped row index.
 */
package com.velneria.droidlock.havan.dialogs;

public interface OnGeekPinSelectedListener {
    void onGeekPinSelected(int which);
}
