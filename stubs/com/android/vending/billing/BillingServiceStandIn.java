// Stand-in for the Play Store's billing service, for runs and tests (register it with
// ShadowApplication.setComponentNameAndServiceForBindServiceForIntent for the intent
// "com.android.vending.billing.InAppBillingService.BIND" in package "com.android.vending").
// It answers unpaid: billing is supported, every SKU of the app has a price, nothing is owned,
// and a buy request is answered as cancelled, so no purchase goes through. Only a test's own
// call to markOwned makes a SKU owned.
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class BillingServiceStandIn extends IInAppBillingService.Stub {
    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;

    final Map<String, String> prices = new HashMap<>();
    final Set<String> owned = new LinkedHashSet<>();

    public BillingServiceStandIn() {
        prices.put("offset", "$0.99");
        prices.put("geekpin", "$0.99");
        prices.put("addons", "$0.99");
        prices.put("extras", "$0.99");
        prices.put("premium_six", "$1.99");
        prices.put("premiumpkg", "$2.99");
        prices.put("premiumplusdonation", "$4.99");
    }

    /** For tests only: makes the SKU owned, as if it had been bought. */
    public void markOwned(String sku) {
        owned.add(sku);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Answers OK for every API version and type, where the real service answers an error code
        // for versions or types it does not support.
        return RESULT_OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (prices.containsKey(sku)) {
                details.add(json("productId", sku, "price", prices.get(sku)));
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        // No payment can be taken here, so every buy request ends as cancelled, without a buy screen.
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // Only the data list is returned, with no item or signature lists as the real service
        // gives, and continuationToken is ignored.
        ArrayList<String> purchaseData = new ArrayList<>();
        for (String sku : owned) {
            purchaseData.add(json("productId", sku, "developerPayload", ""));
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchaseData);
        return answer;
    }

    static String json(String key1, String value1, String key2, String value2) {
        try {
            return new JSONObject().put(key1, value1).put(key2, value2).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
