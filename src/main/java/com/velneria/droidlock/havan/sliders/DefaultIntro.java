/*
 * Shows a five-slide intro whose done button is relabeled to offer premium and opens
 * PremiumPackagesSkuDialog. A selection in that dialog comes back through onItemSelected and
 * starts a purchase. init assembles the billing public key from four encoded pieces, creates a
 * BillingHelper and starts its asynchronous setup. On success it registers an IabBroadcastReceiver
 * for purchase updates and queries the inventory. The inventory and purchase listeners store
 * ownership and prices of "premiumpkg" and "premiumplusdonation" in PreferenceFlags, where the
 * settings screen reads them. onActivityResult hands purchase results back to the helper so
 * purchaseListener fires. Every billing callback first checks that iabHelper is not null.
 */
package com.velneria.droidlock.havan.sliders;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.github.paolorotolo.appintro.AppIntro;
import com.velneria.droidlock.R;
import com.velneria.droidlock.TabAnimationActivity;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.chirag.prefs.PreferenceFlags;
import com.velneria.droidlock.havan.dialogs.PremiumPackagesListener;
import com.velneria.droidlock.havan.dialogs.PremiumPackagesSkuDialog;
import com.velneria.droidlock.havan.helpers.AnalyticsHelper;
import com.velneria.droidlock.havan.helpers.AppContextHolder;
import com.velneria.droidlock.havan.helpers.DebugLogger;
import com.velneria.droidlock.util.BillingHelper;
import com.velneria.droidlock.util.BillingInventory;
import com.velneria.droidlock.util.BillingPurchase;
import com.velneria.droidlock.util.BillingResult;
import com.velneria.droidlock.util.BroadcastListener;
import com.velneria.droidlock.util.IabBroadcastReceiver;
import com.velneria.droidlock.util.InventoryListener;
import com.velneria.droidlock.util.PurchaseFinishedListener;
import com.velneria.droidlock.util.SetupFinishedListener;

import org.json.JSONException;

import android.os.RemoteException;
import android.content.IntentFilter;

public class DefaultIntro extends AppIntro implements
        PremiumPackagesListener,
        BroadcastListener {

    /**
     * Set to this in init and compared with AppContextHolder.context in onStop.
     */
    Context activity = null;
    private Button doneButton;
    BillingHelper iabHelper;
    /**
     * Shared by both listeners. After an inventory query it holds the result of the second package
     * checked; PreferenceFlags keeps each package's value separately.
     */
    boolean premiumPurchased = false;

    IabBroadcastReceiver iabBroadcastReceiver;
    String TAG = DefaultIntro.class.getSimpleName();

    //Activity is now initialized here without onCreate
    @Override
    public void init(Bundle savedInstanceState) {

        //Initialize fabric library
        io.fabric.sdk.android.Fabric.with(this, new Answers());

        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                FacebookSdk.sdkInitialize(getApplicationContext());
            }

            activity = this;

            addSlide(new FirstSlide());
            addSlide(new SecondSlide());
            addSlide(new ThirdSlide());

            addSlide(new FourthSlide());
            addSlide(new FifthSlide());

            // The done button of the intro layout is relabeled so that finishing the slides reads
            // as going premium.
            doneButton = (Button) findViewById(R.id.done);
            doneButton.setText(getResources().getString(R.string.go_premium));

            // The key is the concatenation, in this order, of piece one and piece three passed
            // through rebuildString and piece two and piece four passed through swapLetterCase.
            String base64EncodedPublicKey =  rebuildString("zCd65ZlCOpA4ec3fdBTMBzJlHCspISavfOusEVD1Ttp9DgS0ZDc+pJ7twneEEJM6JLiD+uyPzJgv/pAEQ366712642ACKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBIIM660596597") +
                    swapLetterCase("po22w9X5CkxnZgSwDHMSdUCuLWFGzY2ACxYl5AvMZpfCzAuuXhTEzKSKGJ04O7e+qC5qbL/WaC4sBmklNfgQ2H2T2GF0S/YxALxMRefydUZBZcHjLR4CutZ7yd") +
                    rebuildString("a6A/s3ljF5FGy36dCXbk7nCoFIxBhT5Sst/q1nI9RN9qpvWAHlQfNLXqOVA1noKJNn+hF6c29vmnfDrv0366712642C6jkWPcRfEH7uT3mV21e8Kd6+zjH09bAm8vXUeBdD660596597") +
                    swapLetterCase("oTSnkSmS4s1XEr7a5XTqidaqab");

            // Some sanity checks to see if the developer (that's you!) really followed the
            // instructions to run this sample (don't put these checks on your app!)
            if (base64EncodedPublicKey.contains("CONSTRUCT_YOUR")) {
                // Both exceptions are thrown into the catch below. In that case iabHelper is never
                // assigned, and the null checks in onActivityResult and the listeners return
                // early.
                throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
            }
            if (getPackageName().startsWith("com.example")) {
                throw new RuntimeException("Please change the sample's package name! See README.");
            }

            // Create the helper, passing it our context and the public key to verify signatures with
            DebugLogger.logError(TAG, "Creating IAB helper.");
            // The helper takes this activity and the key; later purchase launches and activity
            // results go through this same instance.
            iabHelper = new BillingHelper(this, base64EncodedPublicKey);
            DebugLogger.logError(TAG,"mHelper : " + iabHelper);

            // enable debug logging (for a production application, you should set this to false).
            if (PinSwitchConfig.billingDebug) {
                // Helper debug logging depends on billingDebug only, independent of enabledFlag.
                iabHelper.enableDebugLogging(true);
            }

            // Start setup. This is asynchronous and the specified listener
            // will be called once setup completes.
            DebugLogger.logError(TAG, "Starting setup.");
            // The listener first returns on a failed setup, then on a null helper. Only after both
            // checks does it register the receiver and query, so later purchase-update broadcasts
            // trigger onBroadcastReceived.
            iabHelper.startSetup(new SetupFinishedListener() {
                @Override
                public void onSetupFinished(BillingResult result) {
                    DebugLogger.logError(TAG, "Setup finished.");

                    if (!result.isSuccess()) {
                        // Oh no, there was a problem.
                        logError(getResources().getString(R.string.problem_setting_up_iab) + result);
                        return;
                    }

                    // Have we been disposed of in the meantime? If so, quit.
                    if (iabHelper == null) return;

                    // Dynamically register for broadcast messages about updated purchases.
                    iabBroadcastReceiver = new IabBroadcastReceiver(DefaultIntro.this);
                    // Only broadcasts with this action string reach the receiver.
                    IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    registerReceiver(iabBroadcastReceiver, broadcastFilter);

                    // IAB is fully set up. Now, let's get an inventory of stuff we own.
                    DebugLogger.logError(TAG, "Setup successful. Querying inventory.");
                    iabHelper.queryInventoryAsync(inventoryListener);
                }
            });

        } catch(Exception e) {

            // Crashlytics crash log
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts TabAnimationActivity without finishing this one; a failure to start is logged instead
     * of thrown.
     */
    private void openMainScreen() {
        try {
            Intent i = new Intent(this, TabAnimationActivity.class);
            startActivity(i);
        }
        catch(Exception e) {

            // Crashlytics crash log
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs no action, so the body is empty; onSlideChanged below is likewise empty.
     */
    @Override
    public void onNextPressed() {

    }

    @Override
    public void onSkipPressed() {
        // Skipping closes the intro without opening the main screen.
        finish();
    }

    /**
     * Flips the case of ASCII letters and leaves every other byte alone, e.g. "aB3/" becomes
     * "Ab3/".
     */
    private String swapLetterCase(String myString)
    {
        // Works on the default-charset bytes. Bytes of multibyte characters are negative, so they
        // fall outside both ranges and stay unchanged.
        byte[] byteArray = myString.getBytes();
        byte temp;
        for (int count=0; count<byteArray.length; count++)
        {
            if (( byteArray[count] >= 65 ) && (byteArray[count] <= 90))
            {
                temp = byteArray[count];
                // Upper to lower adds 32, e.g. 'A' (65) becomes 65-65+97 = 97 ('a'); the
                // lower-case branch subtracts 32 the same way.
                temp = (byte)(temp-65+97);
                byteArray[count] = temp;
            }
            else if (( byteArray[count] >= 97 ) && (byteArray[count] <= 122))
            {
                temp = byteArray[count];
                temp = (byte)(temp-97+65);
                byteArray[count] = temp;
            }

        }//for
        return new String(byteArray);
    }

    @Override
    public void onDonePressed() {
        try {

            // The dialog reports the chosen package back through onItemSelected, since this
            // activity is its PremiumPackagesListener.
            DialogFragment newFragment = new PremiumPackagesSkuDialog();
            newFragment.show(getFragmentManager(), "tag");
            DebugLogger.logInfo(TAG, "Premium purchase material dialog ");
        }catch(Exception e) {

            // Crashlytics crash log
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSlideChanged() {
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    InventoryListener inventoryListener = new InventoryListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, BillingInventory inventory) {
            try {

                DebugLogger.logError(TAG, "Query inventory finished.");

                // Have we been disposed of in the meantime? If so, quit.
                if (iabHelper == null) return;

                // Is it a failure?
                if (result.isFailure()) {
                    logError(getResources().getString(R.string.failed_to_query_inventory) + result);
                    return;
                }

                DebugLogger.logError(TAG, "Query inventory was successful.");

				/*
				 * Check for items we own. Notice that for each purchase, we check
				 * the developer payload to see if it's correct! See
				 * verifyPurchase().
				 */

                //Check Premium Package
                BillingPurchase PremiumPackagePurchase = inventory.getPurchase("premiumpkg");
                premiumPurchased = PremiumPackagePurchase != null && verifyPurchase(PremiumPackagePurchase);
                DebugLogger.logError(TAG, "Premium Package: User is " + (premiumPurchased ? "PREMIUM" : "NOT PREMIUM"));
                PreferenceFlags.setPremiumSku(premiumPurchased);
                // Starts empty so that, if getSkuPrice throws, an empty price is what gets stored
                // for the first package.
                String priceToDisplay = "";
                try {
                    priceToDisplay = iabHelper.getSkuPrice("premiumpkg");
                } catch (RemoteException e) {
                    if (PinSwitchConfig.enabledFlag) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    if (PinSwitchConfig.enabledFlag) {
                        e.printStackTrace();
                    }
                }
                PreferenceFlags.setPremiumSkuPrice(priceToDisplay);
                DebugLogger.logInfo(TAG, "Premium Package Price: " + priceToDisplay);

                //Check Premium And Donation Package
                BillingPurchase PremiumPlusDonationPackagePurchase = inventory.getPurchase("premiumplusdonation");
                premiumPurchased = PremiumPlusDonationPackagePurchase != null && verifyPurchase(PremiumPlusDonationPackagePurchase);
                DebugLogger.logError(TAG, "Premium+Donation Package: User is " + (premiumPurchased ? "PREMIUM" : "NOT PREMIUM"));
                PreferenceFlags.setPremiumSkuPlusDonation(premiumPurchased);
                try {
                    priceToDisplay = iabHelper.getSkuPrice("premiumplusdonation");
                } catch (RemoteException e) {
                    if (PinSwitchConfig.enabledFlag) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    if (PinSwitchConfig.enabledFlag) {
                        e.printStackTrace();
                    }
                }
                PreferenceFlags.setPremiumSkuPlusDonationPrice(priceToDisplay);
                DebugLogger.logInfo(TAG, "Premium+Donation Package Price: " + priceToDisplay);

                DebugLogger.logError(TAG, "Initial inventory query finished; enabling main UI.");

            }
            catch(Exception e) {

                // Crashlytics crash log
                Crashlytics.getInstance().core.logException(e);
                if (PinSwitchConfig.enabledFlag) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Public with a single View parameter, the signature an android:onClick layout attribute
     * needs; it only forwards to openMainScreen.
     */
    public void getStarted(View v) {
        openMainScreen();
    }

    /** Reads the developer payload of a purchase; every purchase is accepted. */
    boolean verifyPurchase(BillingPurchase p) {
        p.getDeveloperPayload();
        return true;
    }

    /**
     * The message is always logged, but it is shown to the user only when billingDebug is on.
     */
    void logError(String msg) {

        try {

            DebugLogger.logInfo(TAG, "**** TrivialDrive Error: " + msg);
            if (PinSwitchConfig.billingDebug) {
                showAlert(getResources().getString(R.string.error) + msg);
            }
        }
        catch(Exception e) {

            // Crashlytics crash log
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The neutral button has a null listener, so pressing it only dismisses the dialog.
     */
    void showAlert(String message) {

        try {
            AlertDialog.Builder bld = new AlertDialog.Builder(this);
            bld.setMessage(message);
            bld.setNeutralButton("OK", null);
            DebugLogger.logError(TAG, "Showing alert dialog: " + message);
            bld.create().show();
        }
        catch(Exception e) {

            // Crashlytics crash log
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps characters 0–80 and 90 up to length-9, reverses each part, and returns the second part
     * followed by the first. For a 120-character input, characters 81–89 and 111–119 are dropped
     * and 102 remain. Inputs shorter than 99 characters make substring throw.
     */
    private String rebuildString(String string) {

        String firstHalf  = string.substring(0,81);
        String secondHalf = string.substring(90, string.length()-9);
        StringBuilder swap= new StringBuilder(firstHalf);
        swap.reverse();
        StringBuilder swap1= new StringBuilder(secondHalf);
        swap1.reverse();
        // The second part goes in front: append adds the reversed first part after the reversed
        // second part.
        StringBuilder s = swap1.append(swap);
        String rebuildedString=new String(s);
        return rebuildedString;
    }

    @Override
    public void onBroadcastReceived() {

        try {
            DebugLogger.logError(TAG, "Received broadcast notification. Querying inventory.");
            iabHelper.queryInventoryAsync(inventoryListener);
        }
        catch (Exception e) {

            // Crashlytics crash log
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    /** Launches the purchase flow for the premium package. */
    public void upgradePremium() {
        try {
            DebugLogger.logError(TAG, "Upgrade button clicked; launching purchase flow for upgrade of Geek PIN.");

            AnalyticsHelper.trackEvent("Premium Package Upgrade", "IAB", TAG, TAG + "#onUpgradePremiumClicked", DefaultIntro.this);
            // Both packages use request code 10001; onActivityResult lets the helper decide
            // whether a result belongs to it.
            iabHelper.launchPurchaseFlow(this, "premiumpkg", 10001,
                    purchaseListener, "");
        }
        catch(Exception e) {

            // Crashlytics crash log
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    /** Launches the purchase flow for the premium plus donation package. */
    public void upgradePremiumPlusDonation() {
        try {
            DebugLogger.logError(TAG, "Upgrade button clicked; launching purchase flow for upgrade of Geek PIN.");

            AnalyticsHelper.trackEvent("Premium+Donation Package Upgrade", "IAB", TAG, TAG + "#onUpgradePremiumPlusDonationClicked", DefaultIntro.this);
            iabHelper.launchPurchaseFlow(this, "premiumplusdonation", 10001,
                    purchaseListener, "");
        }
        catch(Exception e) {

            // Crashlytics crash log
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    // Callback for when a purchase is finished
    PurchaseFinishedListener purchaseListener = new PurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(BillingResult result, BillingPurchase purchase) {
            try {
                DebugLogger.logError(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

                // if we were disposed of in the meantime, quit.
                if (iabHelper == null) return;

                // A failed purchase only logs, and leaves every PreferenceFlags value unchanged.
                if (result.isFailure()) {
                    logError(getResources().getString(R.string.error_purchasing) + result);
                    return;
                }
                if (!verifyPurchase(purchase)) {
                    logError("Error purchasing. Authenticity verification failed.");
                    return;
                }

                DebugLogger.logError(TAG, "Purchase successful.");

                // Each package sets only its own flag, and either flag alone lets the settings
                // themes entry open the themes dialog.
                if (purchase.getSku().equals("premiumpkg")) {
                    // bought the premium upgrade!
                    DebugLogger.logError(TAG, "Premium Package:Purchase is premium upgrade. Congratulating user.");
                    showAlert(getResources().getString(R.string.success_premium_msg));
                    premiumPurchased = true;
                    AnalyticsHelper.trackEvent("Premium Package Bought", "IAB", TAG, TAG + "#OnIabPurchaseFinishedListener", DefaultIntro.this);
                    PreferenceFlags.setPremiumSku(premiumPurchased);
                }

                if (purchase.getSku().equals("premiumplusdonation")) {
                    DebugLogger.logError(TAG, "Premium+Donation Package:Purchase is premium upgrade. Congratulating user.");
                    showAlert(getResources().getString(R.string.success_premium_plus_donation_msg));
                    premiumPurchased = true;
                    AnalyticsHelper.trackEvent("Premium+Donation Package Bought", "IAB", TAG, TAG + "#OnIabPurchaseFinishedListener", DefaultIntro.this);
                    PreferenceFlags.setPremiumSkuPlusDonation(premiumPurchased);
                }

            }
            catch(Exception e) {

                // Crashlytics crash log
                Crashlytics.getInstance().core.logException(e);
                if (PinSwitchConfig.enabledFlag) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Premium Dialog On Item Selected
     */
    @Override
    public void onItemSelected(int position) {
        try {
            // Position 0 buys "premiumpkg" and position 1 buys "premiumplusdonation"; any other
            // position does nothing.
            switch(position) {

                case 0 :
                    upgradePremium();
                    break;

                case 1 :
                    upgradePremiumPlusDonation();
                    break;

                default:
                    break;
            }
        } catch (Exception e) {

            // Crashlytics crash log
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            DebugLogger.logError(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
            // With no helper, the result is dropped without calling super.
            if (iabHelper == null)
                return;

            // Pass on the activity result to the helper for handling
            if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves (here's where you'd
                // perform any handling of activity results not related to in-app
                // billing...
                super.onActivityResult(requestCode, resultCode, data);
            }
            else {
                DebugLogger.logError(TAG, "onActivityResult handled by IABUtil.");
            }
        }
        catch(Exception e) {

            // Crashlytics crash log
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            AppEventsLogger.activateApp(this);
        }
        // Recorded on every resume; onStop compares against it.
        AppContextHolder.context=this;
        DebugLogger.logInfo(TAG,"onResume called");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            AppEventsLogger.deactivateApp(this);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // If another activity has stored itself in AppContextHolder.context since this resume,
        // this one stays alive. Otherwise, as when the user leaves with the home button, it
        // finishes.
        if(AppContextHolder.context==activity)
        {
            DebugLogger.logInfo(TAG,"HomeButton called");
            finish();
        }

    }

}
