/*
 * Callback that reports whether billing setup succeeded.
 */
package com.velneria.droidlock.util;

public interface SetupFinishedListener {
    void onSetupFinished(BillingResult result);
}
