package com.velneria.droidlock.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An owned or just bought item, read from the purchase data the billing service returns.
 */
public class BillingPurchase {
    String sku;
    String developerPayload;

    /**
     * Throws JSONException when the data is not a JSON object; a missing field reads as an empty
     * string, never null.
     */
    BillingPurchase(String purchaseData) throws JSONException {
        JSONObject o = new JSONObject(purchaseData);
        sku = o.optString("productId");
        developerPayload = o.optString("developerPayload");
    }

    public String getSku() { return sku; }

    public String getDeveloperPayload() { return developerPayload; }

    @Override
    public String toString() { return "BillingPurchase: " + sku; }
}
