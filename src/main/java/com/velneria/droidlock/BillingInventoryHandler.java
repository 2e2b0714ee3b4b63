/*
 * Turns the result of an asynchronous inventory query into stored entitlement flags and prices.
 * BillingSetupHandler starts the first query once setup succeeds, and
 * TabAnimationActivity.onBroadcastReceived starts later ones; both pass the activity's
 * inventoryListener, which is an instance of this class. For each of seven SKUs in a fixed order
 * it looks up an owned purchase, runs it through the activity's verifyPurchase, writes the flag
 * and the SKU's price through PreferenceFlags, and logs both. The activity's isPremium field is
 * shared scratch state that every step overwrites.
 */
package com.velneria.droidlock;

import android.os.RemoteException;

import com.crashlytics.android.Crashlytics;
import com.velneria.droidlock.chirag.prefs.PreferenceFlags;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.havan.helpers.DebugLogger;
import com.velneria.droidlock.util.BillingInventory;
import com.velneria.droidlock.util.BillingPurchase;
import com.velneria.droidlock.util.BillingResult;
import com.velneria.droidlock.util.InventoryListener;

import org.json.JSONException;

/**
 * Keeps a back reference to the activity so it can reach billingHelper, verifyPurchase, showError
 * and isPremium; the activity creates one instance as a field initializer.
 */
class BillingInventoryHandler implements InventoryListener {
	   final TabAnimationActivity activity;

	   BillingInventoryHandler(TabAnimationActivity activity) {
		      this.activity = activity;
		   }

		   @Override
		   public void onQueryInventoryFinished(BillingResult result, BillingInventory inventory) {
		      // Any failure below, including a null inventory, ends in the outer catch, which
		      // reports it to Crashlytics and keeps the flags already written.
		      try {
		    	  DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Query inventory finished.");
		    	  // onDestroy sets billingHelper to null, so a query that finishes after the
		    	  // activity is gone writes nothing.
		    	  if(this.activity.billingHelper != null) {
		    		  // On failure no flag or price is touched, so the values from an earlier
		    		  // successful query stay in PreferenceFlags; showError only shows a dialog
		    		  // when billing debug is on.
		    		  if(result.isFailure()) {
		    			  this.activity.showError(this.activity.getResources().getString(R.string.failed_to_query_inventory) + result);
	            } else {
	               DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Query inventory was successful.");
	               // A SKU the user does not own gives null here, and the && short-circuit then
	               // skips verifyPurchase.
	               BillingPurchase offsetPurchase = inventory.getPurchase("offset");
	               // isPremium is reassigned by each of the seven SKU blocks, so when the method
	               // returns it holds only the extras result; owning offset but not extras, for
	               // example, leaves it false. The per-package state is what PreferenceFlags
	               // stores.
	               this.activity.isPremium = offsetPurchase != null && this.activity.verifyPurchase(offsetPurchase);
	               DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Offset Package: User is " + (this.activity.isPremium?"PREMIUM":"NOT PREMIUM"));
	               PreferenceFlags.setOffsetEnablerSku(this.activity.isPremium);
	               // This one variable is shared by all seven price lookups and is not reset
	               // between them, so when a lookup throws, the previous SKU's price is stored
	               // again; only the first SKU falls back to this initial value.
	               String price = "";

	               try {
	                  // getSkuPrice can throw RemoteException or JSONException; both are swallowed
	                  // here so one failed price lookup does not stop the remaining SKUs. Stack
	                  // traces print only when PinSwitchConfig.enabledFlag is set.
	                  price = this.activity.billingHelper.getSkuPrice("offset");
	               } catch (RemoteException e) {
		                  if(PinSwitchConfig.enabledFlag) {
		                     e.printStackTrace();
		                  }
	               } catch (JSONException e) {
		                  if(PinSwitchConfig.enabledFlag) {
		                     e.printStackTrace();
		                  }
	               }

	               PreferenceFlags.setOffsetEnablerSkuPrice(price);
	               DebugLogger.logInfo(TabAnimationActivity.LOG_TAG, "Offset Package Price: " + price);
	               // Same pattern for each remaining SKU: look up, verify, store the flag, then
	               // fetch and store the price.
	               BillingPurchase geekPinPurchase = inventory.getPurchase("geekpin");
	               this.activity.isPremium = geekPinPurchase != null && this.activity.verifyPurchase(geekPinPurchase);
	               DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Geek Pin Package: User is " + (this.activity.isPremium?"PREMIUM":"NOT PREMIUM"));
	               PreferenceFlags.setGeekPinEnablerSku(this.activity.isPremium);

	               try {
	                  price = this.activity.billingHelper.getSkuPrice("geekpin");
	               } catch (RemoteException e) {
		                  if(PinSwitchConfig.enabledFlag) {
		                     e.printStackTrace();
		                  }
	               } catch (JSONException e) {
		                  if(PinSwitchConfig.enabledFlag) {
		                     e.printStackTrace();
		                  }
	               }

	               PreferenceFlags.setGeekPinEnablerSkuPrice(price);
	               DebugLogger.logInfo(TabAnimationActivity.LOG_TAG, "Geek Pin Package Price: " + price);
	               BillingPurchase addOnsPurchase = inventory.getPurchase("addons");
	               this.activity.isPremium = addOnsPurchase != null && this.activity.verifyPurchase(addOnsPurchase);
	               DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Add-Ons Package: User is " + (this.activity.isPremium?"PREMIUM":"NOT PREMIUM"));
	               PreferenceFlags.setAddOnsEnablerSku(this.activity.isPremium);

	               try {
	                  price = this.activity.billingHelper.getSkuPrice("addons");
	               } catch (RemoteException e) {
		                  if(PinSwitchConfig.enabledFlag) {
		                     e.printStackTrace();
		                  }
	               } catch (JSONException e) {
		                  if(PinSwitchConfig.enabledFlag) {
		                     e.printStackTrace();
		                  }
	               }

	               PreferenceFlags.setAddOnsEnablerSkuPrice(price);
	               DebugLogger.logInfo(TabAnimationActivity.LOG_TAG, "Add-Ons Package Price: " + price);
	               BillingPurchase premiumPurchase = inventory.getPurchase("premiumpkg");
	               this.activity.isPremium = premiumPurchase != null && this.activity.verifyPurchase(premiumPurchase);
	               DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Premium Package: User is " + (this.activity.isPremium?"PREMIUM":"NOT PREMIUM"));
	               PreferenceFlags.setPremiumSku(this.activity.isPremium);

	               try {
	                  price = this.activity.billingHelper.getSkuPrice("premiumpkg");
	               } catch (RemoteException e) {
		                  if(PinSwitchConfig.enabledFlag) {
		                     e.printStackTrace();
		                  }
	               } catch (JSONException e) {
		                  if(PinSwitchConfig.enabledFlag) {
		                     e.printStackTrace();
		                  }
	               }

	               PreferenceFlags.setPremiumSkuPrice(price);
	               DebugLogger.logInfo(TabAnimationActivity.LOG_TAG, "Premium Package Price: " + price);
	               BillingPurchase premiumPlusDonationPurchase = inventory.getPurchase("premiumplusdonation");
	               this.activity.isPremium = premiumPlusDonationPurchase != null && this.activity.verifyPurchase(premiumPlusDonationPurchase);
	               DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Premium+Donation Package: User is " + (this.activity.isPremium?"PREMIUM":"NOT PREMIUM"));
	               PreferenceFlags.setPremiumSkuPlusDonation(this.activity.isPremium);

	               try {
	                  price = this.activity.billingHelper.getSkuPrice("premiumplusdonation");
	               } catch (RemoteException e) {
		                  if(PinSwitchConfig.enabledFlag) {
		                     e.printStackTrace();
		                  }
	               } catch (JSONException e) {
		                  if(PinSwitchConfig.enabledFlag) {
		                     e.printStackTrace();
		                  }
	               }

	               PreferenceFlags.setPremiumSkuPlusDonationPrice(price);
	               DebugLogger.logInfo(TabAnimationActivity.LOG_TAG, "Premium+Donation Package Price: " + price);
	               // The premium_six SKU is stored through the Tasker setters for both flag and
	               // price.
	               BillingPurchase taskerPurchase = inventory.getPurchase("premium_six");
	               this.activity.isPremium = taskerPurchase != null && this.activity.verifyPurchase(taskerPurchase);
	               DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Tasker Package: User is " + (this.activity.isPremium?"PREMIUM":"NOT PREMIUM"));
	               PreferenceFlags.setTaskerSku(this.activity.isPremium);

	               try {
	                  price = this.activity.billingHelper.getSkuPrice("premium_six");
	               } catch (RemoteException e) {
		                  if(PinSwitchConfig.enabledFlag) {
		                     e.printStackTrace();
		                  }
	               } catch (JSONException e) {
		                  if(PinSwitchConfig.enabledFlag) {
		                     e.printStackTrace();
		                  }
	               }

	               PreferenceFlags.setTaskerSkuPrice(price);
	               DebugLogger.logInfo(TabAnimationActivity.LOG_TAG, "Tasker Package Price: " + price);
	               // The extras SKU is stored through the UtilityEnabler setters.
	               BillingPurchase extrasPurchase = inventory.getPurchase("extras");
	               this.activity.isPremium = extrasPurchase != null && this.activity.verifyPurchase(extrasPurchase);
	               DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Extras Package: User is " + (this.activity.isPremium?"PREMIUM":"NOT PREMIUM"));
	               PreferenceFlags.setUtilityEnablerSku(this.activity.isPremium);

	               try {
	                  price = this.activity.billingHelper.getSkuPrice("extras");
	               } catch (RemoteException e) {
		                  if(PinSwitchConfig.enabledFlag) {
		                     e.printStackTrace();
		                  }
	               } catch (JSONException e) {
		                  if(PinSwitchConfig.enabledFlag) {
		                     e.printStackTrace();
		                  }
	               }

	               PreferenceFlags.setUtilityEnablerSkuPrice(price);
	               DebugLogger.logInfo(TabAnimationActivity.LOG_TAG, "Extras Package Price: " + price);
	               DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Initial inventory query finished; enabling main UI.");
	            }
	         }

		      } catch (Exception e) {
			      // Catches what the per-price catches do not, such as a runtime exception from
			      // getPurchase or PreferenceFlags; the SKUs after the failing one are then
			      // skipped.
			      Crashlytics.getInstance().core.logException(e);
			      if(PinSwitchConfig.enabledFlag) {
			         e.printStackTrace();
			      }
			   }

		   }
		}
