/*
 * Wraps the Play in-app billing service for the app. startSetup binds to it and stores the
 * connected binder in service, which queryInventoryAsync, getSkuPrice and launchPurchaseFlow all
 * call through, so setup must have connected before they run. Each outcome reaches the caller as a
 * BillingResult through a listener, with code 0 meaning success. A purchase spans two calls:
 * launchPurchaseFlow remembers the request code and listener, and handleActivityResult, fed from
 * the activity's result, matches that code, clears the listener and reports the bought item.
 * dispose unbinds and drops the service and any pending purchase listener.
 */
package com.velneria.droidlock.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Binds to the Play billing service, reports whether billing is supported, lists the owned items
 * and their prices, and runs a purchase. The public key is kept as it is given.
 */
public class BillingHelper {
    static final String TAG = "BillingHelper";
    Context context;
    String signatureBase64;
    /**
     * Gates log only; when false nothing is written to Logcat.
     */
    boolean debugLogging = false;
    /**
     * Null until onServiceConnected runs, and set back to null by onServiceDisconnected and
     * dispose.
     */
    IInAppBillingService service;
    /**
     * Kept so dispose can unbind; null when bindService failed or after dispose.
     */
    ServiceConnection serviceConnection;
    /**
     * Request code and listener of the one purchase in flight; a second launch overwrites both, so
     * only the latest launch can be answered.
     */
    int purchaseRequestCode;
    PurchaseFinishedListener purchaseListener;

    public BillingHelper(Context context, String signatureBase64) {
        // Keeps the application context, so the helper holds no activity and binds and unbinds on
        // the same context.
        this.context = context.getApplicationContext();
        this.signatureBase64 = signatureBase64;
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    void log(String message) {
        if (debugLogging) Log.d(TAG, message);
    }

    /**
     * Reports a failure to the listener when no billing service answers or billing is not
     * supported.
     */
    public void startSetup(final SetupFinishedListener listener) {
        // The listener hears nothing until this callback runs, unless bindService fails below.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                // Starts at code 3 so a null interface reports the same failure as a device
                // without the service; a RemoteException turns it into code 6.
                int response = 3;
                try {
                    if (service != null)
                        response = service.isBillingSupported(3, context.getPackageName(), "inapp");
                } catch (RemoteException e) {
                    response = 6;
                }
                log("Billing service connected, response " + response);
                // Only code 0 counts as success; e.g. isBillingSupported returning 0 gives the
                // message "Setup successful (response: 0)", anything else "Billing not available".
                listener.onSetupFinished(new BillingResult(response, response == 0 ? "Setup successful" : "Billing not available"));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Cleared so calls made while disconnected find no old binder; a reconnect runs
                // onServiceConnected, which sets it again and calls the setup listener once more.
                service = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // The package makes the bind intent explicit, aimed at the Play Store app.
        intent.setPackage("com.android.vending");
        // When the bind cannot start no callback will come, so the listener is told here, and the
        // connection is dropped so dispose does not unbind it.
        if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            serviceConnection = null;
            listener.onSetupFinished(new BillingResult(3, "Billing service unavailable on device"));
        }
    }

    /**
     * The query runs on the main thread after the caller returns.
     */
    public void queryInventoryAsync(final InventoryListener listener) {
        // Posted to the main looper, so the listener always runs on the main thread and only after
        // queryInventoryAsync has returned, even when called from the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BillingInventory inventory = new BillingInventory();
                BillingResult result;
                try {
                    Bundle owned = service.getPurchases(3, context.getPackageName(), "inapp", null);
                    int response = owned.getInt("RESPONSE_CODE");
                    ArrayList<String> purchaseData = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    // Items are read only on code 0 with a list; any other code still hands the
                    // listener an empty inventory, with that code in the result.
                    if (response == 0 && purchaseData != null) {
                        for (String data : purchaseData) {
                            BillingPurchase purchase = new BillingPurchase(data);
                            // Keyed by productId, so two entries with the same SKU leave only the
                            // later one.
                            inventory.purchases.put(purchase.getSku(), purchase);
                        }
                    }
                    result = new BillingResult(response, "Inventory refresh");
                } catch (RemoteException | JSONException e) {
                    // Remote or JSON failures give code 6, but the inventory passed on keeps any
                    // items read before the failure.
                    result = new BillingResult(6, "Error refreshing inventory: " + e);
                }
                log(result + ", owned: " + inventory.purchases.keySet());
                listener.onQueryInventoryFinished(result, inventory);
            }
        });
    }

    /**
     * Returns an empty string when the service lists no price for the SKU.
     */
    public String getSkuPrice(String sku) throws RemoteException, JSONException {
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(sku);
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", skuList);
        Bundle details = service.getSkuDetails(3, context.getPackageName(), "inapp", query);
        ArrayList<String> detailsList = details.getStringArrayList("DETAILS_LIST");
        // A non-zero code, a missing list and an empty list all give the same empty string.
        if (details.getInt("RESPONSE_CODE") != 0 || detailsList == null || detailsList.isEmpty())
            return "";
        // The price text as the service formats it, taken from the first entry's JSON; a missing
        // "price" key throws JSONException to the caller.
        return new JSONObject(detailsList.get(0)).getString("price");
    }

    /**
     * Opens the service's buy screen; its answer arrives through handleActivityResult. When the
     * service gives no buy screen, the listener is told at once that the purchase failed.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener, String developerPayload) {
        try {
            Bundle buyIntentBundle = service.getBuyIntent(3, context.getPackageName(), sku, "inapp", developerPayload);
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            // A non-zero code ends the flow here with a null purchase and leaves any earlier
            // pending listener in place.
            if (response != 0) {
                listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item " + sku), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Stored only once a buy screen is about to start, so handleActivityResult can match
            // its result.
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            // The buy screen's answer comes back to the activity's onActivityResult under
            // requestCode, which must then call handleActivityResult.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            // Either failure is reported as code 6 with a null purchase.
            listener.onPurchaseFinished(new BillingResult(6, "Failed to launch the purchase of " + sku), null);
        }
    }

    /**
     * Returns false when the result does not belong to a purchase this helper launched.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Also false once this purchase's result has been handled, since the listener is cleared
        // below.
        if (requestCode != purchaseRequestCode || purchaseListener == null) return false;
        PurchaseFinishedListener listener = purchaseListener;
        // Cleared before reporting, so the listener is called once per launch and a repeated
        // result returns false.
        purchaseListener = null;
        // No data gives code 6. A cancelled screen whose data has no RESPONSE_CODE reads 0, which
        // the next line turns into 1, so a back press counts as a failure; a non-zero code is kept
        // as is.
        int response = data == null ? 6 : data.getIntExtra("RESPONSE_CODE", 0);
        if (resultCode != Activity.RESULT_OK && response == 0) response = 1;
        if (response != 0) {
            listener.onPurchaseFinished(new BillingResult(response, "Purchase did not go through"), null);
            return true;
        }
        try {
            // On success the purchase is built from the INAPP_PURCHASE_DATA JSON.
            listener.onPurchaseFinished(new BillingResult(0, "Success"), new BillingPurchase(data.getStringExtra("INAPP_PURCHASE_DATA")));
        } catch (JSONException e) {
            // Purchase JSON that cannot be read is reported as code 6, even though the service
            // answered 0.
            listener.onPurchaseFinished(new BillingResult(6, "Failed to read the purchase data"), null);
        }
        return true;
    }

    public void dispose() {
        // Unbinds only when a bind started; clearing the fields makes a second dispose do nothing.
        if (serviceConnection != null) context.unbindService(serviceConnection);
        serviceConnection = null;
        service = null;
        purchaseListener = null;
    }
}
