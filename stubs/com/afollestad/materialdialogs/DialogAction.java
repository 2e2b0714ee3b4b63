// Stand-in for Material Dialogs' DialogAction (com.afollestad.materialdialogs): which button of a
// MaterialDialog was pressed, handed to its SingleButtonCallback.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
