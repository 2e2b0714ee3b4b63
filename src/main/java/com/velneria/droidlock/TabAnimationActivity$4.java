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

class TabAnimationActivity$4 implements InventoryListener {
	   final TabAnimationActivity activity;

	   TabAnimationActivity$4(TabAnimationActivity activity) {
		      this.activity = activity;
		   }

		   @Override
		   public void onInventoryQueried(BillingResult result, BillingInventory inventory) {
		      try {
		    	  DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Query inventory finished.");
		    	  if(this.activity.billingHelper != null) {
		    		  if(result.isFailure()) {
		    			  this.activity.showError(this.activity.getResources().getString(R.string.failed_to_query_inventory) + result);
	            } else {
	               DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Query inventory was successful.");
	               BillingPurchase offsetPurchase = inventory.getPurchase("offset");
	               this.activity.isPremium = offsetPurchase != null && this.activity.verifyPurchase(offsetPurchase);
	               DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Offset Package: User is " + (this.activity.isPremium?"PREMIUM":"NOT PREMIUM"));
	               PreferenceFlags.setOffsetPurchased(this.activity.isPremium);
	               String price = "";

	               try {
	                  price = this.activity.billingHelper.getPrice("offset");
	               } catch (RemoteException e) {
		                  if(PinSwitchConfig.enabledFlag) {
		                     e.printStackTrace();
		                  }
	               } catch (JSONException e) {
		                  if(PinSwitchConfig.enabledFlag) {
		                     e.printStackTrace();
		                  }
	               }

	               PreferenceFlags.setOffsetPrice(price);
	               DebugLogger.logInfo(TabAnimationActivity.LOG_TAG, "Offset Package Price: " + price);
	               BillingPurchase geekPinPurchase = inventory.getPurchase("geekpin");
	               this.activity.isPremium = geekPinPurchase != null && this.activity.verifyPurchase(geekPinPurchase);
	               DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Geek Pin Package: User is " + (this.activity.isPremium?"PREMIUM":"NOT PREMIUM"));
	               PreferenceFlags.setGeekPinPurchased(this.activity.isPremium);

	               try {
	                  price = this.activity.billingHelper.getPrice("geekpin");
	               } catch (RemoteException e) {
		                  if(PinSwitchConfig.enabledFlag) {
		                     e.printStackTrace();
		                  }
	               } catch (JSONException e) {
		                  if(PinSwitchConfig.enabledFlag) {
		                     e.printStackTrace();
		                  }
	               }

	               PreferenceFlags.setGeekPinPrice(price);
	               DebugLogger.logInfo(TabAnimationActivity.LOG_TAG, "Geek Pin Package Price: " + price);
	               BillingPurchase addOnsPurchase = inventory.getPurchase("addons");
	               this.activity.isPremium = addOnsPurchase != null && this.activity.verifyPurchase(addOnsPurchase);
	               DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Add-Ons Package: User is " + (this.activity.isPremium?"PREMIUM":"NOT PREMIUM"));
	               PreferenceFlags.setAddOnsPurchased(this.activity.isPremium);

	               try {
	                  price = this.activity.billingHelper.getPrice("addons");
	               } catch (RemoteException e) {
		                  if(PinSwitchConfig.enabledFlag) {
		                     e.printStackTrace();
		                  }
	               } catch (JSONException e) {
		                  if(PinSwitchConfig.enabledFlag) {
		                     e.printStackTrace();
		                  }
	               }

	               PreferenceFlags.setAddOnsPrice(price);
	               DebugLogger.logInfo(TabAnimationActivity.LOG_TAG, "Add-Ons Package Price: " + price);
	               BillingPurchase premiumPurchase = inventory.getPurchase("premiumpkg");
	               this.activity.isPremium = premiumPurchase != null && this.activity.verifyPurchase(premiumPurchase);
	               DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Premium Package: User is " + (this.activity.isPremium?"PREMIUM":"NOT PREMIUM"));
	               PreferenceFlags.setPremiumPurchased(this.activity.isPremium);

	               try {
	                  price = this.activity.billingHelper.getPrice("premiumpkg");
	               } catch (RemoteException e) {
		                  if(PinSwitchConfig.enabledFlag) {
		                     e.printStackTrace();
		                  }
	               } catch (JSONException e) {
		                  if(PinSwitchConfig.enabledFlag) {
		                     e.printStackTrace();
		                  }
	               }

	               PreferenceFlags.setPremiumPrice(price);
	               DebugLogger.logInfo(TabAnimationActivity.LOG_TAG, "Premium Package Price: " + price);
	               BillingPurchase premiumPlusDonationPurchase = inventory.getPurchase("premiumplusdonation");
	               this.activity.isPremium = premiumPlusDonationPurchase != null && this.activity.verifyPurchase(premiumPlusDonationPurchase);
	               DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Premium+Donation Package: User is " + (this.activity.isPremium?"PREMIUM":"NOT PREMIUM"));
	               PreferenceFlags.setPremiumPlusDonationPurchased(this.activity.isPremium);

	               try {
	                  price = this.activity.billingHelper.getPrice("premiumplusdonation");
	               } catch (RemoteException e) {
		                  if(PinSwitchConfig.enabledFlag) {
		                     e.printStackTrace();
		                  }
	               } catch (JSONException e) {
		                  if(PinSwitchConfig.enabledFlag) {
		                     e.printStackTrace();
		                  }
	               }

	               PreferenceFlags.setPremiumPlusDonationPrice(price);
	               DebugLogger.logInfo(TabAnimationActivity.LOG_TAG, "Premium+Donation Package Price: " + price);
	               BillingPurchase taskerPurchase = inventory.getPurchase("premium_six");
	               this.activity.isPremium = taskerPurchase != null && this.activity.verifyPurchase(taskerPurchase);
	               DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Tasker Package: User is " + (this.activity.isPremium?"PREMIUM":"NOT PREMIUM"));
	               PreferenceFlags.setTaskerPurchased(this.activity.isPremium);

	               try {
	                  price = this.activity.billingHelper.getPrice("premium_six");
	               } catch (RemoteException e) {
		                  if(PinSwitchConfig.enabledFlag) {
		                     e.printStackTrace();
		                  }
	               } catch (JSONException e) {
		                  if(PinSwitchConfig.enabledFlag) {
		                     e.printStackTrace();
		                  }
	               }

	               PreferenceFlags.setTaskerPrice(price);
	               DebugLogger.logInfo(TabAnimationActivity.LOG_TAG, "Tasker Package Price: " + price);
	               BillingPurchase extrasPurchase = inventory.getPurchase("extras");
	               this.activity.isPremium = extrasPurchase != null && this.activity.verifyPurchase(extrasPurchase);
	               DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Extras Package: User is " + (this.activity.isPremium?"PREMIUM":"NOT PREMIUM"));
	               PreferenceFlags.setExtrasPurchased(this.activity.isPremium);

	               try {
	                  price = this.activity.billingHelper.getPrice("extras");
	               } catch (RemoteException e) {
		                  if(PinSwitchConfig.enabledFlag) {
		                     e.printStackTrace();
		                  }
	               } catch (JSONException e) {
		                  if(PinSwitchConfig.enabledFlag) {
		                     e.printStackTrace();
		                  }
	               }

	               PreferenceFlags.setExtrasPrice(price);
	               DebugLogger.logInfo(TabAnimationActivity.LOG_TAG, "Extras Package Price: " + price);
	               DebugLogger.logError(TabAnimationActivity.LOG_TAG, "Initial inventory query finished; enabling main UI.");
	            }
	         }

		      } catch (Exception e) {
			      Crashlytics.getInstance().core.logException(e);
			      if(PinSwitchConfig.enabledFlag) {
			         e.printStackTrace();
			      }
			   }

		   }
		}
