/*
 * Callback a host of PermissionDeniedDialog implements, one method per dialog button.
 */
package com.velneria.droidlock.havan.dialogs;

public interface PermissionDeniedListener {
    void onNegativeAction();

    void onPositiveAction();
}
