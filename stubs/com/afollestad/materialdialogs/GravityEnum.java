// Stand-in for Material Dialogs' GravityEnum (com.afollestad.materialdialogs): the alignment of a
// MaterialDialog's title or content text.
package com.afollestad.materialdialogs;

import android.view.Gravity;

public enum GravityEnum {
    START(Gravity.START), CENTER(Gravity.CENTER_HORIZONTAL), END(Gravity.END);

    final int gravity;

    GravityEnum(int gravity) {
        this.gravity = gravity;
    }
}
