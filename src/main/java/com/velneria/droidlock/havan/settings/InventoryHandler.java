package com.velneria.droidlock.havan.settings;

import android.os.RemoteException;

import com.crashlytics.android.Crashlytics;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.chirag.prefs.PreferenceFlags;
import com.velneria.droidlock.havan.helpers.DebugLogger;
import com.velneria.droidlock.util.BillingInventory;
import com.velneria.droidlock.util.BillingPurchase;
import com.velneria.droidlock.util.BillingResult;
import com.velneria.droidlock.util.InventoryListener;

import org.json.JSONException;

/**
 * Billing inventory callback for the settings screen. It stores the premium and premium+donation
 * ownership flags and prices in PreferenceFlags.
 */
class InventoryHandler implements InventoryListener {
    final PreferenceActivity activity;

    InventoryHandler(PreferenceActivity activityContext) {
        activity = activityContext;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, BillingInventory inventory) {
        try {
            // If the query fails, nothing is written to PreferenceFlags, so the flags and prices
            // stored earlier stay as they were.
            DebugLogger.logError(PreferenceActivity.TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (activity.iabHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                activity.showError("Failed to query inventory: " + result);
                return;
            }
            DebugLogger.logError(PreferenceActivity.TAG, "Query inventory was successful.");

            // Do we have the premium upgrade?

            // premiumpkg is the product id for the Premium Package

            String sku = "premiumpkg";

            // getPurchase is not null only when the inventory holds this product. A missing
            // purchase means not owned.
            BillingPurchase premiumPackage = inventory.getPurchase(sku);
            activity.isPremium = (premiumPackage != null && activity.verifyPurchase(premiumPackage));

            DebugLogger.logError(PreferenceActivity.TAG, "Premium Package: User is "
                    + (activity.isPremium ? "PREMIUM" : "NOT PREMIUM"));

            // Updating whether user is premium or not inside PreferenceFlags so that it can be accessed anywhere in the project

            PreferenceFlags.setPremiumSku(activity.isPremium);
            // Stays "" when the price lookup below throws, so an empty price is stored.
            String mSPremiumPackagePriceArray = "";

            try {
                mSPremiumPackagePriceArray = activity.iabHelper.getSkuPrice(sku);
            } catch (RemoteException e) {
                if (PinSwitchConfig.enabledFlag)
                    e.printStackTrace();
            } catch (JSONException e) {
                if (PinSwitchConfig.enabledFlag)
                    e.printStackTrace();
            }

            PreferenceFlags.setPremiumSkuPrice(mSPremiumPackagePriceArray);
            DebugLogger.logInfo(PreferenceActivity.TAG, "Premium Package Price: " + mSPremiumPackagePriceArray);

            // Do we have the premiium + Donation upgrade?

            // premiumplusdonation is the product id for the Premium + Donation Package

            sku = "premiumplusdonation";

            // isPremium is overwritten here, so after this callback it reflects only the
            // premium+donation product.
            premiumPackage = inventory.getPurchase(sku);
            activity.isPremium = (premiumPackage != null && activity.verifyPurchase(premiumPackage));

            DebugLogger.logError(PreferenceActivity.TAG, "Premium+Donation Package: User is "
                    + (activity.isPremium ? "PREMIUM" : "NOT PREMIUM"));

            // Updating whether user is premium+donation or not inside PreferenceFlags so that it can be accessed anywhere in the project

            PreferenceFlags.setPremiumSkuPlusDonation(activity.isPremium);

            try {
                mSPremiumPackagePriceArray = activity.iabHelper.getSkuPrice(sku);
            } catch (RemoteException e) {
                if (PinSwitchConfig.enabledFlag)
                    e.printStackTrace();
            } catch (JSONException e) {
                if (PinSwitchConfig.enabledFlag)
                    e.printStackTrace();
            }

            PreferenceFlags.setPremiumSkuPlusDonationPrice(mSPremiumPackagePriceArray);
            DebugLogger.logInfo(PreferenceActivity.TAG, "Premium+Donation Package Price: "
                    + mSPremiumPackagePriceArray);

            DebugLogger.logError(PreferenceActivity.TAG, "Initial inventory query finished; enabling main UI.");
        } catch (Exception e) {
            // Anything thrown while reading the inventory is reported to Crashlytics and not
            // passed on to the billing helper.
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag)
                e.printStackTrace();
        }
    }
}
