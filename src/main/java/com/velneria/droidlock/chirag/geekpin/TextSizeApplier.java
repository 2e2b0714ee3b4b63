/*
 * Callback that sets a PIN text view's size, given its current text size.
 */
package com.velneria.droidlock.chirag.geekpin;

import android.widget.TextView;

public interface TextSizeApplier {
    void applyTextSize(TextView pinTextView, float currentTextSize);
}
