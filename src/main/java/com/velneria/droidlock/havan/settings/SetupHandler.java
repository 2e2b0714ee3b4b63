package com.velneria.droidlock.havan.settings;

import android.content.IntentFilter;

import com.velneria.droidlock.havan.helpers.DebugLogger;
import com.velneria.droidlock.util.BillingResult;
import com.velneria.droidlock.util.IabBroadcastReceiver;
import com.velneria.droidlock.util.SetupFinishedListener;

/**
 * Billing setup callback. On success it subscribes to purchase updates and then queries the
 * inventory.
 */
class SetupHandler implements SetupFinishedListener {
    final PreferenceActivity activity;

    SetupHandler(PreferenceActivity activityContext) {
        activity = activityContext;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        DebugLogger.logError(PreferenceActivity.TAG, "Setup finished.");

        // On a failed setup the receiver is never registered and no inventory query runs.
        if (!result.isSuccess()) {
            // Setup failed.
            activity.showError("Problem setting up in-app billing: " + result);
            return;
        }

        // Have we been disposed of in the meantime? If so, quit.
        if (activity.iabHelper == null) return;

        // Register for broadcast messages about updated purchases once the helper is set up.
        activity.broadcastReceiver = new IabBroadcastReceiver(activity);
        // The receiver is registered before the first query, so purchases that change during that
        // query trigger another inventory query.
        IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        activity.registerReceiver(activity.broadcastReceiver, broadcastFilter);

        // IAB is fully set up. Now, let's get an inventory of stuff we own.
        DebugLogger.logError(PreferenceActivity.TAG, "Setup successful. Querying inventory.");
        activity.iabHelper.queryInventoryAsync(activity.inventoryListener);
    }
}
