package com.velneria.droidlock.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The items the user owns, by SKU.
 */
public class BillingInventory {
    /**
     * Keyed by SKU, so each SKU holds one purchase and a later put replaces the earlier one.
     */
    Map<String, BillingPurchase> purchases = new HashMap<>();

    /** Returns null when the SKU is not owned. */
    public BillingPurchase getPurchase(String sku) { return purchases.get(sku); }
}
