/*
 * Handles the end of a purchase flow started by one of TabAnimationActivity's upgrade methods; the
 * billing helper calls it after onActivityResult hands the result to handleActivityResult. A
 * failed result, or a purchase that verifyPurchase rejects, stops with an error message. Otherwise
 * the purchased SKU is compared with seven known names, and the matching block congratulates the
 * user, sets the activity's isPremium, sends an analytics event and stores the entitlement flag
 * through PreferenceFlags. Prices are not touched here; only BillingInventoryHandler refreshes
 * them.
 */
package com.velneria.droidlock;

import com.crashlytics.android.Crashlytics;
import com.velneria.droidlock.chirag.prefs.PreferenceFlags;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.havan.helpers.AnalyticsHelper;
import com.velneria.droidlock.havan.helpers.DebugLogger;
import com.velneria.droidlock.util.BillingPurchase;
import com.velneria.droidlock.util.BillingResult;
import com.velneria.droidlock.util.PurchaseFinishedListener;

/**
 * The activity keeps one instance in its purchaseListener field and passes it to every
 * launchPurchaseFlow call.
 */
class BillingPurchaseHandler implements PurchaseFinishedListener {
	   final TabAnimationActivity activity;

	   BillingPurchaseHandler(TabAnimationActivity activity) {
		      this.activity = activity;
		   }

		   @Override
		   public void onPurchaseFinished(BillingResult result, BillingPurchase purchase) {
		      try {
		    	  DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Purchase finished: " + result + ", purchase: " + purchase);
		    	  // Null once onDestroy has disposed of the helper, in which case the result is
		    	  // dropped without any message.
		    	  if(this.activity.billingHelper != null) {
		    		  // Checked before the purchase is read, so a failed result with a null
		    		  // purchase never reaches getSku.
		    		  if(result.isFailure()) {
		    			  this.activity.showError(this.activity.getResources().getString(R.string.error_purchasing) + result);
		              return;
		           }

		           // verifyPurchase reads the developer payload, so a null purchase on a
		           // successful result throws here and lands in the outer catch.
		           if(!this.activity.verifyPurchase(purchase)) {
		              this.activity.showError("Error purchasing. Authenticity verification failed.");
		              return;
		           }

		           DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Purchase successful.");
		           // The SKU strings are all different, so at most one of these separate if blocks
		           // runs; an unknown SKU passes all of them and the method ends after the success
		           // log, with no alert.
		           if(purchase.getSku().equals("offset")) {
		              DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Offset Package: Purchase is premium upgrade. Congratulating user.");
		              this.activity.showAlert(this.activity.getResources().getString(R.string.success_offset_msg));
		              // isPremium is set to true outright rather than taken from a check, and the
		              // flag below is written from it.
		              this.activity.isPremium = true;
		              AnalyticsHelper.trackEvent("Offset Package Bought", "IAB", TabAnimationActivity.LOG_TAG, TabAnimationActivity.LOG_TAG + "#OnIabPurchaseFinishedListener", this.activity);
		              PreferenceFlags.setOffsetEnablerSku(this.activity.isPremium);
		           }

		           if(purchase.getSku().equals("geekpin")) {
		              DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Geek Pin Package: Purchase is premium upgrade. Congratulating user.");
		              this.activity.showAlert(this.activity.getResources().getString(R.string.success_geek_pin_msg));
		              this.activity.isPremium = true;
		              AnalyticsHelper.trackEvent("Geek Pin Package Bought", "IAB", TabAnimationActivity.LOG_TAG, TabAnimationActivity.LOG_TAG + "#OnIabPurchaseFinishedListener", this.activity);
		              PreferenceFlags.setGeekPinEnablerSku(this.activity.isPremium);
		           }

		           if(purchase.getSku().equals("addons")) {
		              DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Add-Ons Package:Purchase is premium upgrade. Congratulating user.");
		              this.activity.showAlert(this.activity.getResources().getString(R.string.success_add_ons_msg));
		              this.activity.isPremium = true;
		              AnalyticsHelper.trackEvent("Add Ons Package Bought", "IAB", TabAnimationActivity.LOG_TAG, TabAnimationActivity.LOG_TAG + "#OnIabPurchaseFinishedListener", this.activity);
		              PreferenceFlags.setAddOnsEnablerSku(this.activity.isPremium);
		           }

		           if(purchase.getSku().equals("premiumpkg")) {
		              DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Premium Package:Purchase is premium upgrade. Congratulating user.");
		              this.activity.showAlert(this.activity.getResources().getString(R.string.success_premium_msg));
		              this.activity.isPremium = true;
		              AnalyticsHelper.trackEvent("Premium Package Bought", "IAB", TabAnimationActivity.LOG_TAG, TabAnimationActivity.LOG_TAG + "#OnIabPurchaseFinishedListener", this.activity);
		              PreferenceFlags.setPremiumSku(this.activity.isPremium);
		           }

		           if(purchase.getSku().equals("premiumplusdonation")) {
		              DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Premium+Donation Package:Purchase is premium upgrade. Congratulating user.");
		              this.activity.showAlert(this.activity.getResources().getString(R.string.success_premium_plus_donation_msg));
		              this.activity.isPremium = true;
		              AnalyticsHelper.trackEvent("Premium+Donation Package Bought", "IAB", TabAnimationActivity.LOG_TAG, TabAnimationActivity.LOG_TAG + "#OnIabPurchaseFinishedListener", this.activity);
		              PreferenceFlags.setPremiumSkuPlusDonation(this.activity.isPremium);
		           }

		           if(purchase.getSku().equals("premium_six")) {
		              DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Tasker Package:Purchase is premium upgrade. Congratulating user.");
		              this.activity.showAlert(this.activity.getResources().getString(R.string.success_tasker_msg));
		              this.activity.isPremium = true;
		              AnalyticsHelper.trackEvent("Tasker Package Bought", "IAB", TabAnimationActivity.LOG_TAG, TabAnimationActivity.LOG_TAG + "#OnIabPurchaseFinishedListener", this.activity);
		              PreferenceFlags.setPremiumSku(this.activity.isPremium);
		           }

		           if(purchase.getSku().equals("extras")) {
		              DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Utility Package: Purchase is premium upgrade. Congratulating user.");
		              this.activity.showAlert(this.activity.getResources().getString(R.string.success_utility_msg));
		              this.activity.isPremium = true;
		              AnalyticsHelper.trackEvent("Utility Package Bought", "IAB", TabAnimationActivity.LOG_TAG, TabAnimationActivity.LOG_TAG + "#OnIabPurchaseFinishedListener", this.activity);
		              PreferenceFlags.setUtilityEnablerSku(this.activity.isPremium);
		           }
		    	  }
		      } catch (Exception e) {
			      // Any runtime failure, such as a null purchase or a missing string resource,
			      // goes to Crashlytics, and the blocks after it are skipped.
			      Crashlytics.getInstance().core.logException(e);
			      if(PinSwitchConfig.enabledFlag) {
			         e.printStackTrace();
			      }
			   }

		   }
		}
