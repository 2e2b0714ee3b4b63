package com.velneria.droidlock.havan.settings;

import com.crashlytics.android.Crashlytics;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.chirag.prefs.PreferenceFlags;
import com.velneria.droidlock.havan.helpers.DebugLogger;
import com.velneria.droidlock.util.BillingPurchase;
import com.velneria.droidlock.util.BillingResult;
import com.velneria.droidlock.util.PurchaseFinishedListener;

/**
 * Purchase-flow callback. It marks the matching product as owned in PreferenceFlags.
 */
class PurchaseHandler implements PurchaseFinishedListener {
    final PreferenceActivity activity;

    PurchaseHandler(PreferenceActivity activityContext) {
        activity = activityContext;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, BillingPurchase purchase) {

        try {
            DebugLogger.logError(PreferenceActivity.TAG, "Purchase finished: " + result + ", purchase: "
                    + purchase);

            // if we were disposed of in the meantime, quit.
            if (activity.iabHelper == null) return;

            // Checked before purchase is used, since a failed result may carry no purchase.
            if (result.isFailure()) {
                activity.showError("Error purchasing: " + result);
                return;
            }
            // verifyPurchase currently always returns true, so this branch is not reached.
            if (!activity.verifyPurchase(purchase)) {
                activity.showError("Error purchasing. Authenticity verification failed.");
                return;
            }

            DebugLogger.logError(PreferenceActivity.TAG, "Purchase successful.");

            // If Premium Package is purchased
            if (purchase.getSku().equals("premiumpkg")) {
                // Each SKU is checked on its own. A purchase with any other SKU changes no flags.
                DebugLogger.logError(PreferenceActivity.TAG, "Premium Package" + ":Purchase is premium upgrade. Congratulating user.");
                activity.showAlert("Thank you for upgrading to premium!");
                activity.isPremium = true;

                // Updating whether user is premuim or not inside PreferenceFlags so that it can be accessed anywhere in the project
                PreferenceFlags.setPremiumSku(activity.isPremium);
            }

            // If Premium + Donation Package is purchased
            if (purchase.getSku().equals("premiumplusdonation")) {
                DebugLogger.logError(PreferenceActivity.TAG, "Premium+Donation Package" + ":Purchase is premium upgrade. Congratulating user.");
                activity.showAlert("Thank you for upgrading to premium!");
                // Buying premium+donation sets only the donation flag. The premium flag is left as
                // it was.
                activity.isPremium = true;

                // Updating whether user is premuim+donation or not inside PreferenceFlags so that it can be accessed anywhere in the project
                PreferenceFlags.setPremiumSkuPlusDonation(activity.isPremium);
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag)
                e.printStackTrace();
        }
    }
}
