package com.velneria.droidlock.util;

/**
 * Called with a failed result and a null purchase when the purchase did not go through.
 */
public interface PurchaseFinishedListener {
    /**
     * A successful result comes with the purchase that was made.
     */
    void onPurchaseFinished(BillingResult result, BillingPurchase purchase);
}
