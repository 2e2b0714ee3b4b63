/*
 * Plain serializable holder for one settings row: its text, a key matched against PinSwitchConfig
 * constants, the key of its parent category row, explanation text, and whether tapping flips a
 * switch.
 */
package com.velneria.droidlock.chirag.ui;

import java.io.Serializable;

public class ListItem implements Serializable {
    String title;
    String subtitle;
    String key;
    String category;
    String explanation;
    Boolean checkable;

    public ListItem(String title, String subtitle, String key, Boolean checkable, String category, String explanation) {
        this.subtitle = subtitle;
        this.title = title;
        this.checkable = checkable;
        this.key = key;
        this.category = category;
        this.explanation = explanation;
    }
}
