package com.velneria.droidlock.chirag.ui;

import android.support.v7.widget.SwitchCompat;
import android.widget.ImageButton;
import android.widget.TextView;

// Easy way for improving list view (just builds on already existing getView() formation)
class ViewHolder {
    /**
     * Holds the row views so getView does not look them up again on every bind.
     */
    TextView titleView, summaryView;
    SwitchCompat checkBox;
    /**
     * May be null in layouts without an info button; getView checks for this.
     */
    ImageButton infoButton;
}
