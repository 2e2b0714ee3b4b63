/*
 * Hosts the settings screen: it picks a theme style before super.onCreate, shows SettingsFragment
 * in content_frame, and sets up in-app billing. Billing runs through BillingHelper: onCreate
 * builds the public key and starts setup with a SetupHandler, whose success path registers a
 * purchases-updated receiver and queries inventory through inventoryListener. onItemSelected
 * launches purchase flows reported to purchaseListener, and onActivityResult must forward results
 * to the helper for those flows to complete. The handlers share this activity's iabHelper and
 * isPremium fields. Lifecycle callbacks also keep lock flags in step, redirecting to
 * SecondLayoutIntro from onStop and requiring a relock from onDestroy unless the theme-preference
 * flag is set.
 */
package com.velneria.droidlock.havan.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.chirag.prefs.AppFlags;
import com.velneria.droidlock.chirag.prefs.LockModeSettings;
import com.velneria.droidlock.chirag.prefs.MasterPinStore;
import com.velneria.droidlock.havan.dialogs.OnThemeSelectedListener;
import com.velneria.droidlock.havan.dialogs.PremiumPackagesListener;
import com.velneria.droidlock.havan.helpers.AppContextHolder;
import com.velneria.droidlock.havan.helpers.DebugLogger;
import com.velneria.droidlock.havan.sliders.SecondLayoutIntro;
import com.velneria.droidlock.util.BillingHelper;
import com.velneria.droidlock.util.BillingPurchase;
import com.velneria.droidlock.util.BroadcastListener;
import com.velneria.droidlock.util.IabBroadcastReceiver;
import com.velneria.droidlock.util.InventoryListener;
import com.velneria.droidlock.util.PurchaseFinishedListener;

public class PreferenceActivity extends AppCompatActivity implements OnThemeSelectedListener,
        PremiumPackagesListener, BroadcastListener {
    /**
     * Filled in onCreate from the package info; it stays null if the lookup fails.
     */
    public static String versionName;
    static String TAG = "PreferenceActivity";

    /**
     * When true, onStop leaves the activity running instead of redirecting away.
     */
    static boolean skipHomeRedirect = false;
    /**
     * Static, so it outlives a recreated activity; back and Up both reset it to false and put
     * SettingsFragment back in place of the current screen.
     */
    private static boolean inSubFragment = false;
    /**
     * Null until onCreate creates it; the billing handlers and onActivityResult check for null
     * before using it.
     */
    public BillingHelper iabHelper;
    /**
     * Holds this same activity so onStop can compare it with AppContextHolder.context.
     */
    Context activityContext;
    /**
     * Assigned by SetupHandler only after billing setup succeeds.
     */
    IabBroadcastReceiver broadcastReceiver;
    /**
     * Written by InventoryHandler and PurchaseHandler; after an inventory query it reflects only
     * the last product checked, premiumplusdonation.
     */
    boolean isPremium = false;
    /**
     * Created at field initialisation, so the handler holds this activity before onCreate runs;
     * the same listener serves the first query and every broadcast-triggered query.
     */
    InventoryListener inventoryListener = new InventoryHandler(this);
    PurchaseFinishedListener purchaseListener = new PurchaseHandler(this);

    @Override
    public void onBackPressed() {
        // In a sub-screen, back returns to the main settings list instead of leaving the activity.
        if (inSubFragment) {
            inSubFragment = false;

            getFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new SettingsFragment())
                    .commit();
        } else {
            // A set theme-preference flag is cleared and result code 95 is returned, the same code
            // onThemeSelected sets, before the activity closes.
            if (LockModeSettings.isAppThemePreference()) {
                LockModeSettings.setAppThemePreference(false);
                setResult(95);
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            // The theme must be set before super.onCreate and setContentView for the style to
            // apply; if no theme flag is set, the activity's default theme stays.
            if (LockModeSettings.isLightTheme()) {
                this.setTheme(R.style.MyPreferenceTheme);
            } else if (LockModeSettings.isMinimalLightTheme()) {
                this.setTheme(R.style.MyPreferenceMinimalLightTheme);
            } else if (LockModeSettings.isMinimalDarkTheme()) {
                this.setTheme(R.style.MyPreferenceMinimalDarkTheme);
            } else if (LockModeSettings.isDarkTheme()) {
                this.setTheme(R.style.MyPreferenceDarkTheme);
            }

            super.onCreate(savedInstanceState);

            Answers answers = new Answers();
            Fabric.with(this, answers);

            DebugLogger.logInfo(TAG, "onCreate called");
            activityContext = this;
            setContentView(R.layout.layout_settings);

            // Facebook SDK setup is limited to API 15 and up, matching the app-event calls in
            // onResume and onPause.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                FacebookSdk.sdkInitialize(this.getApplicationContext());
            }

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            this.setSupportActionBar(toolbar);
            // Toolbar colour follows the same theme order as above: red for light and
            // minimal-dark, black for minimal-light and dark.
            if (LockModeSettings.isLightTheme()) {
                toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryRed));
            } else if (LockModeSettings.isMinimalLightTheme()) {
                toolbar.setBackgroundColor(Color.parseColor("#000000"));
            } else if (LockModeSettings.isMinimalDarkTheme()) {
                toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryRed));
            } else if (LockModeSettings.isDarkTheme()) {
                toolbar.setBackgroundColor(Color.parseColor("#000000"));
            }
            try {
                versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Only add the fragment on a fresh start; after recreation the fragment manager
            // restores the existing one, and replacing it would discard its state.
            if (getFragmentManager().findFragmentById(R.id.content_frame) == null) {
                getFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, new SettingsFragment())
                        .commit();
            }

            // The billing key is built from four pieces appended in this order; unscramble and
            // swapLetterCase each transform one piece, so changing the order or a helper changes
            // the key.
            String base64EncodedPublicKey = "";
            base64EncodedPublicKey += unscramble("zCd65ZlCOpA4ec3fdBTMBzJlHCspISavfOusEVD1Ttp9DgS0ZDc+pJ7twneEEJM6JLiD+uyPzJgv/pAEQ36" +
                    "6712642ACKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBIIM660596597");
            base64EncodedPublicKey += swapLetterCase("po22w9X5CkxnZgSwDHMSdUCuLWFGzY2ACxYl5AvMZpfC" +
                    "zAuuXhTEzKSKGJ04O7e+qC5qbL/WaC4sBmklNfgQ2H2T2GF0S/YxALxMRefydUZBZcHjLR4CutZ7yd");
            base64EncodedPublicKey += unscramble("a6A/s3ljF5FGy36dCXbk7nCoFIxBhT5Sst/q1nI9RN9qpvWAHlQfNLXqOVA1" +
                    "noKJNn+hF6c29vmnfDrv036" +
                    "6712642C6jkWPcRfEH7uT3mV21e8Kd6+zjH09bAm8vXUeBdD660596597");
            base64EncodedPublicKey += swapLetterCase("oTSnkSmS4s1XEr7a5XTqidaqab");

            // Either check throws inside the try, so the outer catch logs it and the helper is
            // never created, leaving iabHelper null.
            if (base64EncodedPublicKey.contains("CONSTRUCT_YOUR")) {
                throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
            }
            if (getPackageName().startsWith("com.example")) {
                throw new RuntimeException("Please change the sample's package name! See README.");
            }

            // Create the helper, passing it our context and the public key to verify signatures with
            DebugLogger.logError(TAG, "Creating IAB helper.");
            iabHelper = new BillingHelper(this, base64EncodedPublicKey);

            // enable debug logging (for a production application, you should set this to false).
            DebugLogger.logError(TAG, "mHelper : " + iabHelper);
            if (PinSwitchConfig.billingDebug) {
                iabHelper.enableDebugLogging(true);
            }

            // Start setup; the specified listener
            // will be called once setup completes.
            DebugLogger.logError(TAG, "Starting setup.");

            // Setup is asynchronous; SetupHandler continues with receiver registration and the
            // inventory query once it completes.
            iabHelper.startSetup(new SetupHandler(this));
        } catch (Exception e) {
            // Any failure in onCreate is reported to Crashlytics and swallowed, so the activity
            // can stay open with only part of its setup done.
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag)
                e.printStackTrace();
        }
    }

    /**
     * Always logs, but shows a dialog only when billing debug is on, so in other builds billing
     * errors never reach the user.
     */
    void showError(String message) {
        try {
            DebugLogger.logInfo(TAG, "**** TrivialDrive Error: " + message);
            if (PinSwitchConfig.billingDebug) {
                showAlert(getResources().getString(R.string.error) + message);
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag)
                e.printStackTrace();
        }
    }

    /**
     * Builds a dialog with a single OK button that just dismisses it; any exception while showing
     * it is logged, not thrown.
     */
    void showAlert(String message) {
        try {
            AlertDialog.Builder menu = new AlertDialog.Builder(this);
            menu.setMessage(message);
            menu.setNeutralButton("OK", null);
            DebugLogger.logError(TAG, "Showing alert dialog: " + message);

            AlertDialog alert = menu.create();
            alert.show();
        } catch (

                Exception e)

        {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag)
                e.printStackTrace();
        }

    }

    /**
     * Accepts every purchase; the developer payload is read but not checked.
     */
    boolean verifyPurchase(BillingPurchase p) {
        p.getDeveloperPayload();
        return true;
    }

    /**
     * Flips the case of ASCII letters byte by byte and leaves digits and symbols unchanged, so
     * "aB3+" becomes "Ab3+"; getBytes and new String use the default charset, which round-trips
     * ASCII input exactly.
     */
    private String swapLetterCase(String signatureBase64) {
        byte[] txtInByte = signatureBase64.getBytes();

        for (int idx = 0; idx < txtInByte.length; idx++) {

            if (txtInByte[idx] >= 'A' && txtInByte[idx] <= 'Z') {
                // upper-case letter becomes lower case
                txtInByte[idx] = (byte) ((txtInByte[idx] - 'A') + 'a');
            } else if (txtInByte[idx] >= 'a' && txtInByte[idx] <= 'z') {
                // lower-case letter becomes upper case
                txtInByte[idx] = (byte) ((txtInByte[idx] - 'a') + 'A');
            }
        }

        return new String(txtInByte);
    }

    @Override
    public void onBroadcastReceived() {
        try {
            // If we receive a broadcast notification that one or more purchases succeeded, then we
            // need to update our inventory, specifically to figure out if we have Premium.
            DebugLogger.logError(TAG, "Received broadcast notification. Querying inventory.");
            // Requires iabHelper to exist; if setup never created it, the call throws and the
            // catch logs it.
            iabHelper.queryInventoryAsync(inventoryListener);
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag)
                e.printStackTrace();
        }
    }

    /**
     * Starts the flow for product premiumpkg with request code 10001 and an empty payload; the
     * outcome reaches purchaseListener only after onActivityResult hands the result to the helper.
     */
    public void launchPremiumPurchase() {

        try {
            DebugLogger.logError(TAG, "Upgrade button clicked; launching purchase flow for upgrade of Geek PIN.");
            String payload = "";

            //premiumpkg: id of the inapp product.
            iabHelper.launchPurchaseFlow(this, "premiumpkg", 10001,
                    purchaseListener, payload);
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag)
                e.printStackTrace();
        }
    }

    /**
     * Both flows share request code 10001, so PurchaseHandler tells them apart by the purchase's
     * product id, not by the code.
     */
    public void launchDonationPurchase() {

        try {
            DebugLogger.logError(TAG, "Upgrade button clicked; launching purchase flow for upgrade of Geek PIN.");
            String payload = "";

            //premiumplusdonation: id of the inapp product.
            iabHelper.launchPurchaseFlow(this, "premiumplusdonation", 10001,
                    purchaseListener, payload);
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag)
                e.printStackTrace();
        }
    }

    /**
     * Keeps characters 0 to 80 and characters from 90 up to the last nine, dropping the
     * nine-character gap and the nine-character tail, then returns the reversed second part
     * followed by the reversed first. Input shorter than 99 characters makes substring throw. For
     * a 100-character input, the kept parts are 0 to 80 and just 90, so the result is character 90
     * then characters 80 down to 0.
     */
    private String unscramble(String yourString) {

        // firstPart is always 81, and secondPart is the input length minus 99.
        int firstPart = (yourString.substring(0, 81)).length();
        int secondPart = (yourString.substring(90, yourString.length() - 9)).length();
        String firstSubstring = yourString.substring(0, firstPart);
        String secondSubstring = yourString.substring(90, 90 + secondPart);

        StringBuilder str1 = new StringBuilder(firstSubstring);
        str1 = str1.reverse();
        StringBuilder str2 = new StringBuilder(secondSubstring);
        str2 = str2.reverse();

        StringBuilder pos1Tos2 = str2;
        String reverseOfStr1 = new String(pos1Tos2.append(str1));
        return reverseOfStr1;
    }

    @Override
    public void onItemSelected(int position) {

        // Position 0 buys the premium package, 1 buys premium plus donation, and any other
        // position does nothing.
        switch (position) {
            case 0: {
                try {
                    launchPremiumPurchase();
                } catch (Exception e) {
                    Crashlytics.getInstance().core.logException(e);
                    if (PinSwitchConfig.enabledFlag)
                        e.printStackTrace();
                }
                break;
            }

            case 1: {
                try {
                    launchDonationPurchase();
                } catch (Exception e) {
                    Crashlytics.getInstance().core.logException(e);
                    if (PinSwitchConfig.enabledFlag)
                        e.printStackTrace();
                }
                break;
            }
            default: {
                break;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            DebugLogger.logError(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
            // If billing setup failed there is no helper, and the result is dropped without
            // calling super.
            if (iabHelper == null) return;

            // Pass on the activity result to the helper for handling
            if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves (here's where you'd
                // perform any handling of activity results not related to in-app
                // billing...
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                DebugLogger.logError(TAG, "onActivityResult handled by IABUtil.");
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag)
                e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home: {
                if (inSubFragment) {
                    inSubFragment = false;
                    getFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, new SettingsFragment())
                            .commit();
                } else {
                    DebugLogger.logInfo(TAG, "onOptionsItemSelected -- else called");

                    // On a top-level Up, record that the user navigated up and return false, so
                    // this method does not consume the action.
                    AppFlags.setNavigatedUp(true);
                    handled = false;
                }
                break;
            }

            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onDestroy() {
        try {
            // super.onDestroy runs first; the flag updates below still run afterwards.
            super.onDestroy();

            // When the theme-preference flag is set, only that flag is cleared; otherwise leaving
            // settings clears navigated-up, requires a relock and clears the master PIN flag.
            if (LockModeSettings.isAppThemePreference()) {
                LockModeSettings.setAppThemePreference(false);
            } else {
                DebugLogger.logInfo(TAG, "onDestory called");

                AppFlags.setNavigatedUp(false);
                AppFlags.setRelockRequired(true);

                MasterPinStore.setMasterPinFlag(false);
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag)
                e.printStackTrace();
        }
    }

    @Override
    public void onThemeSelected(int position) {

        try {
            // Stores the theme, returns 95, then finishes and restarts this activity with no
            // transition animation, so onCreate applies the new style.
            LockModeSettings.setThemeMode(position);
            setResult(95);
            finish();
            startActivity(new Intent(this, PreferenceActivity.class));
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag)
                e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            AppEventsLogger.activateApp(this);
        }
        DebugLogger.logInfo(TAG, "onResume called");
        // Marks this activity as the current one; onStop compares against this value.
        AppContextHolder.context = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            AppEventsLogger.deactivateApp(this);
        }
        DebugLogger.logInfo(TAG, "onPause called");
    }

    // Disable Home button click action
    @Override
    protected void onStop() {
        super.onStop();

        // The redirect runs only if nothing has replaced AppContextHolder.context since this
        // activity's onResume and skipHomeRedirect is false; then leaving the screen closes it and
        // opens SecondLayoutIntro.
        if (!skipHomeRedirect && AppContextHolder.context == activityContext) {
            DebugLogger.logInfo(TAG, "HomeButton called");
            this.finish();
            Intent intent = new Intent(getApplicationContext(), SecondLayoutIntro.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
}
