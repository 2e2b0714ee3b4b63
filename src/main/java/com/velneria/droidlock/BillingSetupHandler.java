/*
 * Runs when billingHelper.startSetup, called near the end of TabAnimationActivity.onCreate,
 * reports back. On success it registers an IabBroadcastReceiver for the Play Store
 * purchases-updated broadcast, so later changes reach onBroadcastReceived, and then starts the
 * first inventory query, whose result goes to BillingInventoryHandler.
 */
package com.velneria.droidlock;

import android.content.IntentFilter;

import com.velneria.droidlock.havan.helpers.DebugLogger;
import com.velneria.droidlock.util.BillingResult;
import com.velneria.droidlock.util.IabBroadcastReceiver;
import com.velneria.droidlock.util.SetupFinishedListener;

class BillingSetupHandler implements SetupFinishedListener {
	   final TabAnimationActivity activity;

	   BillingSetupHandler(TabAnimationActivity activity) {
		      this.activity = activity;
		   }

		   @Override
		   public void onSetupFinished(BillingResult result) {
		      DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Setup finished.");
		      // On failure no receiver is registered and billingReceiver stays null, which
		      // onDestroy checks before unregistering.
		      if(!result.isSuccess()) {
		         this.activity.showError(this.activity.getResources().getString(R.string.problem_setting_up_iab) + result);
		      } else if(this.activity.billingHelper != null) {
		         this.activity.billingReceiver = new IabBroadcastReceiver(this.activity);
		         IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
		         this.activity.registerReceiver(this.activity.billingReceiver, filter);
		         DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Setup successful. Querying inventory.");
		         this.activity.billingHelper.queryInventoryAsync(this.activity.inventoryListener);
		      }

		   }
		}
