/*
 * Callback that hands back a query's result with the inventory it gathered.
 */
package com.velneria.droidlock.util;

public interface InventoryListener {
    void onQueryInventoryFinished(BillingResult result, BillingInventory inventory);
}
