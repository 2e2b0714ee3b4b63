/*
 * Callback a host of AppThemesDialog implements to receive the picked theme index.
 */
package com.velneria.droidlock.havan.dialogs;

public interface OnThemeSelectedListener {
    void onThemeSelected(int which);
}
