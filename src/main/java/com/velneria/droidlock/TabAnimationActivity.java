/*
 * Main settings screen of the lock app. onCreate applies the saved theme before inflating the
 * layout, builds a six-tab ViewPager, counts app openings to decide on the rate and share prompts,
 * and starts in-app billing. The billing setup, inventory and purchase callbacks are the
 * BillingSetupHandler, BillingInventoryHandler and BillingPurchaseHandler classes, which write
 * entitlement flags through PreferenceFlags. Several purchase dialogs map list positions to SKUs
 * and launch purchase flows whose results come back through onActivityResult. adminRequestPending
 * and AppContextHolder.context together decide whether onStop closes the screen.
 */
package com.velneria.droidlock;

import android.Manifest;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.velneria.droidlock.chirag.DevicePolicyAdmin;
import com.velneria.droidlock.chirag.prefs.AppFlags;
import com.velneria.droidlock.chirag.prefs.AutoStartPrefs;
import com.velneria.droidlock.chirag.prefs.RecoveryPrefs;
import com.velneria.droidlock.chirag.prefs.DevicePolicyHelper;
import com.velneria.droidlock.chirag.prefs.LockModeSettings;
import com.velneria.droidlock.chirag.prefs.MasterPinStore;
import com.velneria.droidlock.chirag.prefs.MasterSwitch;
import com.velneria.droidlock.chirag.prefs.PinUtils;
import com.velneria.droidlock.chirag.prefs.PreferenceFlags;
import com.velneria.droidlock.chirag.prefs.SecurityPrefs;
import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.chirag.services.LockScreenService;
import com.velneria.droidlock.chirag.services.UserSwitchService;
import com.velneria.droidlock.havan.dialogs.OnAddOnSelectedListener;
import com.velneria.droidlock.havan.dialogs.OnGeekPinSelectedListener;
import com.velneria.droidlock.havan.dialogs.OffsetSkuListener;
import com.velneria.droidlock.havan.dialogs.ExtrasListener;
import com.velneria.droidlock.havan.dialogs.PermissionDeniedDialog;
import com.velneria.droidlock.havan.dialogs.PermissionDeniedListener;
import com.velneria.droidlock.havan.dialogs.WarningDialog;
import com.velneria.droidlock.havan.dialogs.WarningDialogListener;
import com.velneria.droidlock.havan.helpers.AnalyticsHelper;
import com.velneria.droidlock.havan.helpers.AppContextHolder;
import com.velneria.droidlock.havan.helpers.DebugLogger;
import com.velneria.droidlock.havan.helpers.PermissionHelper;
import com.velneria.droidlock.havan.helpers.ShareHelper;
import com.velneria.droidlock.havan.settings.OurAppsActivity;
import com.velneria.droidlock.havan.settings.PreferenceActivity;
import com.velneria.droidlock.havan.sliders.DefaultIntro;
import com.velneria.droidlock.util.BillingHelper;
import com.velneria.droidlock.util.BillingPurchase;
import com.velneria.droidlock.util.BroadcastListener;
import com.velneria.droidlock.util.IabBroadcastReceiver;
import com.velneria.droidlock.util.InventoryListener;
import com.velneria.droidlock.util.PurchaseFinishedListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the dialog callback interfaces itself so every purchase dialog reaches the same
 * upgrade methods; onClick and onPositiveAction are empty.
 */
public class TabAnimationActivity extends AppCompatActivity implements DialogInterface.OnClickListener, OnAddOnSelectedListener, OnGeekPinSelectedListener, PermissionDeniedListener, WarningDialogListener, OffsetSkuListener, ExtrasListener, BroadcastListener {

    /**
     * The handler classes in this package read this tag statically for their own logging.
     */
    static String LOG_TAG = TabAnimationActivity.class.getSimpleName();
    public Toolbar toolbar;
    TabLayout tabLayout;
    RelativeLayout rootLayout;
    SwitchCompat mainSwitch;
    /**
     * Counter behind the rate prompt, stored under app_opened_count; the prompt fires only when it
     * equals exactly 2.
     */
    int appOpenedCount;
    /**
     * Counter behind the share prompt, stored under app_opened_count_share; the prompt fires only
     * when it equals exactly 7.
     */
    int appOpenedShareCount;
    /**
     * Created in onCreate and set to null in onDestroy after dispose; the handler classes and
     * onActivityResult read null as the activity being gone and skip billing work.
     */
    BillingHelper billingHelper;
    /**
     * Assigned only when billing setup succeeds, which is why onDestroy checks it before
     * unregistering.
     */
    IabBroadcastReceiver billingReceiver;
    private int currentTab = 1;
    /**
     * True from launching the device-admin screen until its result arrives; while it is set,
     * onResume leaves AppContextHolder.context alone and onStop does not finish the activity.
     */
    private boolean adminRequestPending = false;
    /**
     * Written by both billing handlers; after an inventory query it reflects only the last SKU
     * checked, so read PreferenceFlags for a specific package.
     */
    boolean isPremium = false;
    /**
     * Set from the permission result and read by onNegativeAction to choose between the app
     * settings page and a fresh request.
     */
    private boolean smsPermissionDeniedPermanently = false;
    /**
     * Set to this in onCreate right after the root layout is found; onStop compares it with
     * AppContextHolder.context.
     */
    Context activityContext;
    /**
     * Field initializers run before onCreate, so both listeners exist before billing setup can
     * call back.
     */
    InventoryListener inventoryListener = new BillingInventoryHandler(this);

    PurchaseFinishedListener purchaseListener = new BillingPurchaseHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The whole setup runs inside one try: an exception at any step goes to Crashlytics, and
        // every later step, billing setup included, is skipped while the activity stays open.
        try {
            if (SecurityPrefs.isSecondaryProtectionEnabled(activityContext)) {
                Log.e(LOG_TAG, "Calling MasterPin from TabACtivityOnCreate");
                DevicePolicyHelper.setMasterPin(activityContext, false, "TabAnimationActivity 1");
            }

            // setTheme must come before setContentView below for the chosen style to reach the
            // inflated views; when no theme check matches, the activity keeps its default theme.
            if (LockModeSettings.isLightTheme()) {
                //Light theme
                AnalyticsHelper.trackEvent("Light Theme User", "Main UI", LOG_TAG, LOG_TAG + "#onCreate", TabAnimationActivity.this);
                setTheme(R.style.MyTheme);
            } else if (LockModeSettings.isMinimalLightTheme()) {
                // Minimal Light theme
                AnalyticsHelper.trackEvent("Minimal Light Theme User", "Main UI", LOG_TAG, LOG_TAG + "#onCreate", TabAnimationActivity.this);
                setTheme(R.style.MyMinimalLightTheme);
            } else if (LockModeSettings.isMinimalDarkTheme()) {
                //Minimal Dark theme
                AnalyticsHelper.trackEvent("Minimal Dark Theme User", "Main UI", LOG_TAG, LOG_TAG + "#onCreate", TabAnimationActivity.this);
                setTheme(R.style.MyMinimalDarkTheme);
            } else if (LockModeSettings.isDarkTheme()) {
                //Dark theme
                AnalyticsHelper.trackEvent("Dark Theme User", "Main UI", LOG_TAG, LOG_TAG + "#onCreate", TabAnimationActivity.this);
                setTheme(R.style.MyDarkTheme);
            }

            // Initialize the Answers kit.
            Fabric.with(this, new Answers());

            setContentView(R.layout.activity_tab_animation);

            // Initialize FaceBook SDK.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                FacebookSdk.sdkInitialize(getApplicationContext());
            }

            //Check if user is new or old and track it
            boolean newUserCheckingFlag = AppFlags.isNewUser();
            boolean logInSlider = AppFlags.isLoginSliderEnabled();
            // checkVersionUpdate runs only for users flagged as new, and it can reset both opening
            // counters before they are read further down.
            if (newUserCheckingFlag) {
                AnalyticsHelper.trackEvent("New User", "Main UI", LOG_TAG, LOG_TAG + "#onCreate", TabAnimationActivity.this);
                checkVersionUpdate();
            } else if (logInSlider) {
                AnalyticsHelper.trackEvent("Login Slider", "Main UI", LOG_TAG, LOG_TAG + "#onCreate", TabAnimationActivity.this);
            }
            DebugLogger.logInfo(LOG_TAG, "newUserChecking returned");

            // Initialize the slider values.
            AppFlags.initSlidersValue();
            // Cleared on every launch; onDestroy reads it to decide the login-slider and
            // master-pin flags.
            AppFlags.setSlidersDisabled(false);
            DebugLogger.logInfo(LOG_TAG, "initSlidersValue returned");

            DebugLogger.logInfo("MASTER PIN", " PIN >>>>>>>>>>>>>> ****");
            DebugLogger.logInfo("SECRET", "QUESTION >>>>>>>>>>>> " + RecoveryPrefs.getSecretQuestion());
            DebugLogger.logInfo("SECRET", "ANSWER >>>>>>>>>>>> ****");
            DebugLogger.logInfo("SECRET", "EMAIL >>>>>>>>>>> " + RecoveryPrefs.getEmail());
            AnalyticsHelper.trackEvent("Email : ****", "Main UI", LOG_TAG, LOG_TAG + "onCreate", TabAnimationActivity.this);

            rootLayout = (RelativeLayout) findViewById(R.id.viewA);
            activityContext = this;

            // Initialize PinSwitchConfig class which contains global variables and adapters.
            PinSwitchConfig.initialize(this);

            toolbar = (Toolbar) findViewById(R.id.tabanim_toolbar);
            setSupportActionBar(toolbar);

            // Toolbar and background colors follow the selected theme.
            if (LockModeSettings.isLightTheme()) {
                toolbar.setBackgroundColor(ContextCompat.getColor(TabAnimationActivity.this, R.color.colorPrimaryIndigo));
                toolbar.setPopupTheme(R.style.MyToolBarPopUpTheme);
                rootLayout.setBackgroundColor(ContextCompat.getColor(TabAnimationActivity.this, R.color.colorPrimaryIndigo));
            } else if (LockModeSettings.isMinimalLightTheme()) {
                toolbar.setBackgroundColor(Color.parseColor("#000000"));
                toolbar.setPopupTheme(R.style.MyToolBarPopUpDarkTheme);
                rootLayout.setBackgroundColor(Color.parseColor("#000000"));
            } else if (LockModeSettings.isMinimalDarkTheme()) {
                toolbar.setBackgroundColor(ContextCompat.getColor(TabAnimationActivity.this, R.color.colorPrimaryIndigo));
                toolbar.setPopupTheme(R.style.MyToolBarPopUpTheme);
                rootLayout.setBackgroundColor(ContextCompat.getColor(TabAnimationActivity.this, R.color.colorPrimaryIndigo));

            } else if (LockModeSettings.isDarkTheme()) {
                toolbar.setBackgroundColor(Color.parseColor("#000000"));
                toolbar.setPopupTheme(R.style.MyToolBarPopUpDarkTheme);
                rootLayout.setBackgroundColor(Color.parseColor("#000000"));
            }

            // Sets initial values for the demo-pin and the corresponding pin-texts
            demoPinView = (TextView) findViewById(R.id.textView);
            pinTypeView = (TextView) findViewById(R.id.textView_type_currentPin);
            addOnPinView = (TextView) findViewById(R.id.textView_add_on_currentPin);
            widgetErrorView = (TextView) findViewById(R.id.textView_error_tab);
            // Must follow the four findViewById calls above, since refreshPinTexts and
            // updateWidgetLockStatus write into those views.
            refreshPinTexts();
            updateWidgetLockStatus();


            // Set-up ViewPager.
            ViewPager viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);
            // Adds the six tabs and the page listener; it has to run before setupWithViewPager so
            // the tab strip has page titles to read.
            setupViewPager(viewPager);

            // Tabs.
            tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);
            // Density times 160: a density of 3.5 gives 560 and 2.375 gives 380. Only those two
            // exact values get fixed tabs; every other screen gets scrollable ones.
            float dpi = getDensityDpi(this);
            if ((dpi == 380.0f) || (dpi == 560.0f)) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
            tabLayout.setupWithViewPager(viewPager);

            // TabSelectedListener moves the pager itself, recolours the UI and sends an analytics
            // event for each tab.
            tabLayout.setOnTabSelectedListener(new TabSelectedListener(this, viewPager));

            // Determine how many times the app has been opened previously.
            final SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
            // Both counters read as 1 when nothing is stored yet.
            appOpenedCount = prefs.getInt("app_opened_count", 1);
            appOpenedShareCount = prefs.getInt("app_opened_count_share", 1);

            // The counters advance only when AppController.isRecentlyConfigured(10000) is false;
            // commit writes synchronously, so the stored value is current before the checks below.
            if (!(((AppController) this.getApplication()).isRecentlyConfigured(10000))) {
                appOpenedCount++;
                prefs.edit().putInt("app_opened_count", appOpenedCount).commit();
                appOpenedShareCount++;
                prefs.edit().putInt("app_opened_count_share", appOpenedShareCount).commit();
            }

            // Trace for a new install: checkVersionUpdate stores 0, this launch raises it to 1,
            // and the next counted launch raises it to 2 and shows the prompt. onNeutral and
            // onNegative reset it to 0, which brings the prompt back two counted launches later.
            boolean popDialogRate = (appOpenedCount == 2);
            if (popDialogRate) {
                showRateDialog();
            }

            // Testing for equality rather than >= makes this fire once per counting run, since
            // only checkVersionUpdate resets this counter; showShareDialog itself only records an
            // analytics event.
            boolean popDialogShare = (appOpenedShareCount == 7);
            if (popDialogShare) {
                showShareDialog();
            }

            // Builds the billing public key from four literal pieces: two pass through
            // recombineKey and two through swapLetterCase, and the results are joined in the order
            // written.
            String base64EncodedPublicKey = recombineKey("zCd65ZlCOpA4ec3fdBTMBzJlHCspISavfOusEVD1Ttp9DgS0ZDc+pJ7twneEEJM6JLiD+uyPzJgv/pAEQ366712642ACKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBIIM660596597") + swapLetterCase("po22w9X5CkxnZgSwDHMSdUCuLWFGzY2ACxYl5AvMZpfCzAuuXhTEzKSKGJ04O7e+qC5qbL/WaC4sBmklNfgQ2H2T2GF0S/YxALxMRefydUZBZcHjLR4CutZ7yd") + recombineKey("a6A/s3ljF5FGy36dCXbk7nCoFIxBhT5Sst/q1nI9RN9qpvWAHlQfNLXqOVA1noKJNn+hF6c29vmnfDrv0366712642C6jkWPcRfEH7uT3mV21e8Kd6+zjH09bAm8vXUeBdD660596597") + swapLetterCase("oTSnkSmS4s1XEr7a5XTqidaqab");
            // Sanity checks on the public key and the package name.
            if (base64EncodedPublicKey.contains("CONSTRUCT_YOUR")) {
                throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
            }
            if (getPackageName().startsWith("com.example")) {
                throw new RuntimeException("Please change the sample's package name! See README.");
            }

            // Create the helper, passing it our context and the public key to verify signatures with
            DebugLogger.logError(LOG_TAG, "Creating IAB helper.");
            billingHelper = new BillingHelper(this, base64EncodedPublicKey);

            DebugLogger.logError(LOG_TAG, "mHelper : " + billingHelper);

            // Enable debug logging.
            if (PinSwitchConfig.billingDebug) {
                billingHelper.enableDebugLogging(true);
            }


            // Start set-up. This is asynchronous and will call the listener when finished.
            DebugLogger.logError(LOG_TAG, "Starting setup.");
            // Setup is asynchronous; BillingSetupHandler then registers the purchases-updated
            // receiver and starts the first inventory query.
            billingHelper.startSetup(new BillingSetupHandler(this));

            // Runtime permissions exist only from API 23, so the permission request is skipped on
            // older devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                startBackgroundSetup();
            }

        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When AutoStartPrefs reports auto-start off, this shows a clickable warning whose listener
     * turns it back on and hides the view; otherwise the view is hidden at once.
     */
    private void updateWidgetLockStatus() {
        boolean widgetLockStatus = AutoStartPrefs.isAutoStartEnabled(activityContext);
        DebugLogger.logInfo(LOG_TAG, "getWidgetLockedStatus= " + AutoStartPrefs.isAutoStartEnabled(activityContext));
        if (!widgetLockStatus) {
            widgetErrorView.setText("Widget is in unlocked state. Master Pin can only be used to unlock this device. Click here to re-lock the widget.");
            widgetErrorView.setOnClickListener(new WidgetErrorClickListener(this));
        } else {
            widgetErrorView.setVisibility(View.GONE);
        }

    }

    // Shows an error message to the user when IAB debugging is on.
    void showError(String message) {
        try {
            DebugLogger.logInfo(LOG_TAG, "**** TrivialDrive Error: " + message);
            if (PinSwitchConfig.billingDebug) {
                showAlert(getResources().getString(R.string.error) + message);
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    // Shows an alert message to the user with the help of Dialog Box.
    void showAlert(String message) {
        try {
            AlertDialog.Builder bld = new AlertDialog.Builder(this);
            bld.setMessage(message);
            // A null listener on the neutral button simply dismisses the dialog.
            bld.setNeutralButton("OK", null);
            DebugLogger.logError(LOG_TAG, "Showing alert dialog: " + message);
            bld.create().show();
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the developer payload of a purchase; every purchase is accepted.
     */
    boolean verifyPurchase(BillingPurchase p) {
        p.getDeveloperPayload();
        return true;
    }

    @Override
    public void onBroadcastReceived() {
        // Called by the IabBroadcastReceiver registered in BillingSetupHandler; the new query's
        // result goes through BillingInventoryHandler again and refreshes every flag and price. If
        // billingHelper is already null, the resulting exception ends in the catch.
        try {
            // Received a broadcast notification that the inventory of items has changed
            DebugLogger.logError(LOG_TAG, "Received broadcast notification. Querying inventory.");
            billingHelper.queryInventoryAsync(inventoryListener);
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    /**
     * SKU names passed to launchPurchaseFlow; they must match the strings both billing handlers
     * compare against.
     */
    private static String ITEM_SKU_OFFSET = "offset";
    private static String ITEM_SKU_GEEK_PIN = "geekpin";
    private static String ITEM_SKU_PREMIUM = "premiumpkg";
    private static String ITEM_SKU_PREMIUM_PLUS_DONATION = "premiumplusdonation";
    private static String ITEM_SKU_ADD_ONS = "addons";
    private static String ITEM_SKU_EXTRAS = "extras";

    // Respond to the click event of the Upgrade Button.
    public void upgradeOffset() {

        // All six upgrade methods use request code 10001 and an empty developer payload. The
        // result arrives in the default branch of onActivityResult, which hands it to
        // billingHelper and from there to purchaseListener.
        try {
            DebugLogger.logError(LOG_TAG, "Upgrade button clicked; launching purchase flow for upgrade.");
            AnalyticsHelper.trackEvent("Offset Package Upgrade", "IAB", LOG_TAG, LOG_TAG + "#onUpgradeOffsetClicked", TabAnimationActivity.this);
            billingHelper.launchPurchaseFlow(this, ITEM_SKU_OFFSET, 10001, purchaseListener, "");
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    public void upgradeGeekPin() {
        try {
            DebugLogger.logError(LOG_TAG, "Upgrade button clicked; launching purchase flow for upgrade of Geek PIN.");
            AnalyticsHelper.trackEvent("Geek Pin Package Upgrade", "IAB", LOG_TAG, LOG_TAG + "#onUpgradeGeekPINClicked", TabAnimationActivity.this);
            billingHelper.launchPurchaseFlow(this, ITEM_SKU_GEEK_PIN, 10001, purchaseListener, "");
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    public void upgradeAddOns() {
        try {
            DebugLogger.logError(LOG_TAG, "Upgrade button clicked; launching purchase flow for upgrade of Geek PIN.");
            AnalyticsHelper.trackEvent("AddOns Package Upgrade", "IAB", LOG_TAG, LOG_TAG + "#onUpgradeAddOnsClicked", TabAnimationActivity.this);
            billingHelper.launchPurchaseFlow(this, ITEM_SKU_ADD_ONS, 10001, purchaseListener, "");
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    public void upgradePremium() {
        try {
            DebugLogger.logError(LOG_TAG, "Upgrade button clicked; launching purchase flow for upgrade of Geek PIN.");
            AnalyticsHelper.trackEvent("Premium Package Upgrade", "IAB", LOG_TAG, LOG_TAG + "#onUpgradePremiumClicked", TabAnimationActivity.this);
            billingHelper.launchPurchaseFlow(this, ITEM_SKU_PREMIUM, 10001, purchaseListener, "");
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    public void upgradePremiumPlusDonation() {
        try {
            DebugLogger.logError(LOG_TAG, "Upgrade button clicked; launching purchase flow for upgrade of Geek PIN.");
            AnalyticsHelper.trackEvent("Premium+Donation Package Upgrade", "IAB", LOG_TAG, LOG_TAG + "#onUpgradePremiumPlusDonationClicked", TabAnimationActivity.this);
            billingHelper.launchPurchaseFlow(this, ITEM_SKU_PREMIUM_PLUS_DONATION, 10001, purchaseListener, "");
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    public void upgradeExtras() {
        try {
            DebugLogger.logError(LOG_TAG, "Upgrade button clicked; launching purchase flow for upgrade.");
            AnalyticsHelper.trackEvent("Extras Package Upgrade", "IAB", LOG_TAG, LOG_TAG + "#onUpgradeUtilityClicked", TabAnimationActivity.this);
            billingHelper.launchPurchaseFlow(this, ITEM_SKU_EXTRAS, 10001, purchaseListener, "");
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    // Rate-Us Dialog.
    private void showRateDialog() {
        try {
            // Shown only from onCreate, when the opening counter equals 2.
            final WarningDialog rateDialog = new WarningDialog();
            rateDialog.show(getFragmentManager(), "rate");
            AnalyticsHelper.trackEvent("Rate Dialog", "Main UI", LOG_TAG, LOG_TAG + "#doThing", TabAnimationActivity.this);
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    // Share Dialog.
    private void showShareDialog() {
        try {
            AnalyticsHelper.trackEvent("Share Dialog", "Main UI", LOG_TAG, LOG_TAG + "#doThingShare", TabAnimationActivity.this);
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onPositive() {
        try {
            AnalyticsHelper.trackEvent("Rating", "Rating on GPS", LOG_TAG, LOG_TAG + "#onPosClick", TabAnimationActivity.this);
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNeutral() {
        // Reset the app-opened count.
        try {
            final SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
            appOpenedCount = prefs.getInt("app_opened_count", 1);
            // The value read just above is overwritten at once; with the counter at 0, two more
            // counted launches bring it back to 2 and the rate prompt returns.
            appOpenedCount = 0;
            prefs.edit().putInt("app_opened_count", appOpenedCount).commit();
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNegative() {
        // Reset the app-opened count.
        try {
            final SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
            // Same reset as onNeutral.
            appOpenedCount = prefs.getInt("app_opened_count", 1);
            appOpenedCount = 0;
            prefs.edit().putInt("app_opened_count", appOpenedCount).commit();
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    private void startBackgroundSetup() {
        try {
            // The request runs on a new thread; this try covers only creating and starting the
            // thread, not failures inside run().
            new Thread(new PermissionRequestTask(this)).start();
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    private void checkVersionUpdate() {
        try {
            SharedPreferences versionPrefs = getSharedPreferences("myapp", Context.MODE_PRIVATE);
            // The version is kept in the separate myapp preferences file, and a missing entry
            // reads as 0.
            int oldVersion = versionPrefs.getInt("version_number", 0);
            int newVersion = 0;

            // If the version code cannot be read, newVersion stays 0, the comparison below fails
            // and nothing is reset.
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                newVersion = pInfo.versionCode;
            } catch (Exception e) {
                Crashlytics.getInstance().core.logException(e);
                if (PinSwitchConfig.enabledFlag) {
                    e.printStackTrace();
                }
            }

            // For example, stored 0 and versionCode 12: 12 is stored and both counters are set to
            // 0. apply writes to disk in the background but updates the in-memory preferences at
            // once, so the later getInt calls in onCreate already see 0.
            if (newVersion > oldVersion) {
                versionPrefs.edit().putInt("version_number", newVersion).apply();

                // Reset the app_opened count and app_opened count share to initial value.
                final SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                appOpenedCount = prefs.getInt("app_opened_count", 1);
                appOpenedCount = 0;
                appOpenedShareCount = prefs.getInt("app_opened_count_share", 1);
                appOpenedShareCount = 0;
                prefs.edit().putInt("app_opened_count", appOpenedCount).apply();
                prefs.edit().putInt("app_opened_count_share", appOpenedShareCount).apply();
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static so WidgetErrorClickListener can call it without an activity reference; it uses the
     * application context and the static views, which stay null until onCreate assigns them, and
     * any failure ends in the catch.
     */
    public static void refreshPinTexts() {
        try {
            demoPinView.setText(AppController.getAppContext().getResources().getString(R.string.demo_pin_text) + PinUtils.getDisplayPin(AppController.getAppContext(), true, false, false));
            pinTypeView.setText(PinUtils.getPinDescription(AppController.getAppContext()));
            addOnPinView.setText(PinUtils.getScrambleMode(AppController.getAppContext()));
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Positions follow the tab order set in setupViewPager (time, date, battery, geek, add-ons,
     * utility). Each case refreshes that tab's adapter and passes its colour pair to
     * setThemeColors; positions outside 0–5 change nothing.
     */
    void updateTabColors(int position) {
        try {
            switch (position) {
                case 0:
                    setThemeColors(R.color.colorPrimaryIndigo, R.color.colorDarkPrimaryIndigo);
                    PinSwitchConfig.timeSwitchAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    PinSwitchConfig.dateSwitchAdapter.notifyDataSetChanged();
                    setThemeColors(R.color.colorPrimaryTeal, R.color.colorDarkPrimaryTeal);
                    break;
                case 2:
                    PinSwitchConfig.batteryPinAdapter.notifyDataSetChanged();
                    setThemeColors(R.color.colorPrimaryBrown, R.color.colorDarkPrimaryBrown);
                    break;
                case 3:
                    PinSwitchConfig.geekPinAdapter.notifyDataSetChanged();
                    setThemeColors(R.color.colorPrimaryBlueGray, R.color.colorDarkPrimaryBlueGray);
                    break;
                case 4:
                    PinSwitchConfig.addOnAdapter.notifyDataSetChanged();
                    setThemeColors(R.color.colorPrimaryDeepPurple, R.color.colorDarkPrimaryDeepPurple);
                    break;
                case 5:
                    PinSwitchConfig.addOnAdapter.notifyDataSetChanged();
                    setThemeColors(R.color.colorPrimaryGrayishBlue, R.color.colorDarkPrimaryGrayishBlue);
                    break;
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    void setThemeColors(int colorPrimaryResId, int colorDarkPrimaryResId) {
        try {
            // do not change the theme colors if user has one of the dark theme/
            if (!LockModeSettings.isDarkTheme() && !LockModeSettings.isMinimalLightTheme()) {
                toolbar.setBackgroundColor(ContextCompat.getColor(TabAnimationActivity.this, colorPrimaryResId));
                tabLayout.setBackgroundColor(ContextCompat.getColor(TabAnimationActivity.this, colorPrimaryResId));
                // Window bar colours can only be set from API 21; older devices get only the
                // toolbar, tab and background colours.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(TabAnimationActivity.this, colorPrimaryResId));
                    getWindow().setStatusBarColor(ContextCompat.getColor(TabAnimationActivity.this, colorDarkPrimaryResId));
                }
                rootLayout.setBackgroundColor(ContextCompat.getColor(TabAnimationActivity.this, colorPrimaryResId));
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    private String recombineKey(String key) {
        // Reverse the leading and the trailing part and join them, trailing part first.
        String part1 = key.substring(0, 81);
        String part2 = key.substring(90, key.length() - 9);
        StringBuilder test3 = new StringBuilder(part1);
        test3.reverse();
        StringBuilder test4 = new StringBuilder(part2);
        test4.reverse();
        StringBuilder part = test4.append(test3);
        return new String(part);
    }

    // Function to swap letter case from lower to upper and vice versa
    private String swapLetterCase(String key) {

        // getBytes uses the platform default charset, and only ASCII letters are flipped, so
        // digits, '+' and '/' pass through unchanged; for example 'aB3/' becomes 'Ab3/'.
        byte[] b = key.getBytes();
        for (int i = 0; i < b.length; i++) {
            if (b[i] >= 'A' && b[i] <= 'Z') {
                b[i] = (byte) (b[i] - 'A' + 'a');
            } else if (b[i] >= 'a' && b[i] <= 'z') {
                b[i] = (byte) (b[i] - 'a' + 'A');
            }
        }
        return new String(b);

    }

    private void setupViewPager(ViewPager viewPager) {
        try {
            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
            // The order of these six addTab calls fixes the positions 0–5 that updateTabColors and
            // TabSelectedListener switch on.
            adapter.addTab(getResources().getString(R.string.time));
            adapter.addTab(getResources().getString(R.string.date));
            adapter.addTab(getResources().getString(R.string.battery));
            adapter.addTab(getResources().getString(R.string.geek));
            adapter.addTab(getResources().getString(R.string.addons));
            adapter.addTab(getResources().getString(R.string.utility));
            viewPager.setAdapter(adapter);

            // Page selections now recolour the UI, and scroll-state changes refresh the adapters.
            viewPager.addOnPageChangeListener(new PageChangeListener(this));

        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tab_animation, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        try {

            // The action view of this item is the master SwitchCompat; a new MainSwitchListener is
            // attached every time the menu is prepared.
            MenuItem item = menu.findItem(R.id.myswitch);
            mainSwitch = ((SwitchCompat) MenuItemCompat.getActionView(item));
            Boolean status = MasterSwitch.getMasterSwitchStatus(this);
            // The switch is changed only when it differs from the stored MasterSwitch status.
            if (mainSwitch.isChecked() != status) {
                mainSwitch.setChecked(status);
            }
            Log.e("AA", "onPrepare");
            mainSwitch.setOnCheckedChangeListener(new MainSwitchListener(this));

            // Changing the visibility of go-premium button.
            MenuItem premiumImageItem = menu.findItem(R.id.go_premium);
            // Both the Premium and the Premium+Donation flags must be off to show the premium button
            if (PreferenceFlags.isPremiumSku() || PreferenceFlags.isPremiumSkuPlusDonation()) {
                premiumImageItem.setVisible(false);
            } else {
                premiumImageItem.setVisible(true);
            }

        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }


    final void requestDeviceAdmin() {
        try {

            // Launch the activity to have the user enable our admin.
            DevicePolicyManager mDPM = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName mAdminName = new ComponentName(this, DevicePolicyAdmin.class);
            boolean active = mDPM.isAdminActive(mAdminName);
            if (!active) {
                // Setting the flag before startActivityForResult keeps onStop from finishing this
                // activity while the system admin screen is in front; onActivityResult clears it
                // for request code 47.
                adminRequestPending = true;
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mAdminName);
                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, activityContext.getResources().getString(R.string.app_admin_description));
                startActivityForResult(intent, ADMIN_REQUEST_CODE);
            }

            /** Launching LockScreen Service */
            Intent intent = new Intent(this, LockScreenService.class);
            // Both services are started whether or not the device admin is active yet.
            startService(intent);

            /** Launching UserSwitch Service */
            Intent intent1 = new Intent(this, UserSwitchService.class);
            startService(intent1);
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Adapters and PIN texts are refreshed each time the screen returns, so changes made while
        // it was hidden show up.
        PinSwitchConfig.notifyAdapters();
        // Changing the displayed pin when app is resumed.
        refreshPinTexts();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            AppEventsLogger.activateApp(this);
        }

        // Setting Context to Current One.
        if (!adminRequestPending) {
            // onStop finishes the activity only while AppContextHolder.context still points here,
            // so this assignment re-arms that check each time the screen comes back.
            AppContextHolder.context = TabAnimationActivity.this;
        }
        DebugLogger.logInfo(LOG_TAG, "onResume called");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            switch (requestCode) {
                // The device-admin result returns early and is never offered to billingHelper.
                case ADMIN_REQUEST_CODE:
                    adminRequestPending = false;
                    // On success the stored master switch state is written back unchanged; on
                    // refusal it is forced off.
                    if (resultCode == RESULT_OK) {
                        Log.i(LOG_TAG, "Administration enabled!");
                        MasterSwitch.setMasterSwitchStatus(getApplicationContext(), MasterSwitch.getMasterSwitchStatus(activityContext), true);
                    } else {
                        DebugLogger.logError(LOG_TAG, "Administration enable FAILED!");
                        MasterSwitch.setMasterSwitchStatus(getApplicationContext(), false, true);
                    }
                    return;

                // Every other request, including the settings screen (100) and purchase flows
                // (10001), lands here: the result codes are checked first, then the billing helper
                // gets the call.
                default:
                    if (resultCode == 14) {
                        // Result code 14 finishes this activity.
                        finish();
                    }
                    if (resultCode == 25) {
                        AppFlags.setLoginSliderEnabled(false);
                    }
                    // Recreates the screen by finishing and starting the same activity again, with
                    // the transition animation suppressed.
                    if (resultCode == 95) {
                        finish();
                        startActivity(new Intent(TabAnimationActivity.this, TabAnimationActivity.class));
                        overridePendingTransition(0, 0);
                    }
                    DebugLogger.logInfo(LOG_TAG, "onActivityResult called");
                    DebugLogger.logError(LOG_TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + intent);
                    // Pass on the activity result to the helper for handling
                    if (billingHelper == null) {
                        // If WE were disposed of in the meantime, quit.
                        break;
                    }
                    // handleActivityResult returns false for requests it does not own, and those
                    // go to the superclass.
                    if (!billingHelper.handleActivityResult(requestCode, resultCode, intent)) {
                        super.onActivityResult(requestCode, resultCode, intent);
                    } else {
                        DebugLogger.logError(LOG_TAG, "onActivityResult handled by IABUtil.");
                    }
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();

            // onCreate resets the sliders flag to false, so this branch runs only if something set
            // it while the activity was alive; the two branches give the login-slider and
            // master-pin flags opposite values.
            if (AppFlags.areSlidersDisabled()) {
                DebugLogger.logInfo(LOG_TAG, "onDestory called and your sliders are disabled");
                AppFlags.setSlidersDisabled(false);
                AppFlags.setLoginSliderEnabled(false);
                MasterPinStore.setMasterPinFlag(true);
            } else {
                DebugLogger.logInfo(LOG_TAG, "onDestory called and your sliders are enabled");
                AppFlags.setLoginSliderEnabled(true);
                MasterPinStore.setMasterPinFlag(false);
            }
            // Null when billing setup failed or never finished, since the receiver is only created
            // on successful setup.
            if (billingReceiver != null) {
                unregisterReceiver(billingReceiver);
            }
            DebugLogger.logError(LOG_TAG, "Destroying helper.");
            // Setting the helper to null after dispose is what the handler classes and
            // onActivityResult test to skip work for a destroyed activity.
            if (billingHelper != null) {
                billingHelper.dispose();
                billingHelper = null;
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {

            // Handle item selection
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    return true;
                case R.id.action_settings:
                    Intent myIntent = new Intent(this, PreferenceActivity.class);
                    // Started for a result with request code 100, which onActivityResult handles
                    // in its default branch.
                    startActivityForResult(myIntent, 100);
                    return true;
                case R.id.help_and_feedback:
                    ShareHelper.sendFeedback(this, "Log");
                    return true;
                case R.id.share_this_app:
                    ShareHelper.shareApp(this);
                    return true;
                case R.id.lockNow:
                    DevicePolicyManager mDPM = (DevicePolicyManager) activityContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
                    ComponentName mAdminName = new ComponentName(activityContext, DevicePolicyAdmin.class);
                    // lockNow needs an active device admin; without one only a toast is shown.
                    if (mDPM.isAdminActive(mAdminName)) {
                        mDPM.lockNow();
                        finish();
                    } else {
                        Toast.makeText(this, R.string.device_admin_error, Toast.LENGTH_LONG).show();
                    }
                    return true;
                case R.id.go_premium:
                    Intent myIntent1 = new Intent(this, DefaultIntro.class);
                    startActivity(myIntent1);
                    return true;
                case R.id.our_apps:
                    Intent intent = new Intent(this, OurAppsActivity.class);
                    startActivity(intent);
                    return true;
                default:
                    // If we got here, the user's action was not recognized.
                    // Invoke the superclass to handle it.
                    break;
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
        // Reached for unrecognised items and also when a case throws, since the catch falls
        // through to here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOffsetSkuSelected(int position) {
        try {
            // Positions 0–5 map to offset, geek pin, add-ons, extras, premium and
            // premium+donation; any other position does nothing.
            switch (position) {
                case 0:
                    // Offset SKU selected (this calls upgradeOffset())
                    try {
                        upgradeOffset();
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        if (PinSwitchConfig.enabledFlag) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:
                    // Geek Pin SKU selected (this calls upgradeGeekPin())
                    try {
                        upgradeGeekPin();
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        if (PinSwitchConfig.enabledFlag) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    // Add on SKU selected (this calls upgradeAddOns())
                    try {
                        upgradeAddOns();
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        if (PinSwitchConfig.enabledFlag) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 3:
                    // Extras SKU selected (this calls upgradeExtras())
                    try {
                        upgradeExtras();
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        if (PinSwitchConfig.enabledFlag) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 4:
                    // Premium SKU selected (this calls upgradePremium())
                    try {
                        upgradePremium();
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        if (PinSwitchConfig.enabledFlag) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 5:
                    // Premium+Donation SKU selected (this calls upgradePremiumPlusDonation())
                    try {
                        upgradePremiumPlusDonation();
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        if (PinSwitchConfig.enabledFlag) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onGeekPinSelected(int position) {
        try {
            // Different order from the offset dialog: geek pin, add-ons, offset, extras, premium,
            // premium+donation.
            switch (position) {
                case 0:
                    // Geek Pin SKU selected (this calls upgradeGeekPin())
                    try {
                        upgradeGeekPin();
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        if (PinSwitchConfig.enabledFlag) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:
                    // Add on SKU selected (this calls upgradeAddOns())
                    try {
                        upgradeAddOns();
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        if (PinSwitchConfig.enabledFlag) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    // Offset SKU selected (this calls upgradeOffset())
                    try {
                        upgradeOffset();
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        if (PinSwitchConfig.enabledFlag) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 3:
                    // Extras SKU selected (this calls upgradeExtras())
                    try {
                        upgradeExtras();
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        if (PinSwitchConfig.enabledFlag) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 4:
                    // Premium SKU selected (this calls upgradePremium())
                    try {
                        upgradePremium();
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        if (PinSwitchConfig.enabledFlag) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 5:
                    // Premium+Donation SKU selected (this calls upgradePremiumPlusDonation())
                    try {
                        upgradePremiumPlusDonation();
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        if (PinSwitchConfig.enabledFlag) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAddOnSelected(int position) {
        try {
            // Order here: add-ons, offset, geek pin, extras, premium, premium+donation.
            switch (position) {
                case 0:
                    // AddOn SKU selected (this calls upgradeAddOns())
                    try {
                        upgradeAddOns();
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        if (PinSwitchConfig.enabledFlag) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:
                    // Offset SKU selected (this calls upgradeOffset())
                    try {
                        upgradeOffset();
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        if (PinSwitchConfig.enabledFlag) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    // Geek Pin SKU selected (this calls upgradeGeekPin())
                    try {
                        upgradeGeekPin();
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        if (PinSwitchConfig.enabledFlag) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 3:
                    // Extras SKU selected (this calls upgradeExtras())
                    try {
                        upgradeExtras();
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        if (PinSwitchConfig.enabledFlag) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 4:
                    // Premium SKU selected (this calls upgradePremium())
                    try {
                        upgradePremium();
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        if (PinSwitchConfig.enabledFlag) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 5:
                    // Premium+Donation SKU selected (this calls upgradePremiumPlusDonation())
                    try {
                        upgradePremiumPlusDonation();
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        if (PinSwitchConfig.enabledFlag) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemSelected(int position) {
        try {
            // Order here: extras, add-ons, offset, geek pin, premium, premium+donation; in all
            // four dialogs, positions 4 and 5 are premium and premium+donation.
            switch (position) {
                case 0:
                    // Extras SKU selected (this calls upgradeExtras())
                    try {
                        upgradeExtras();
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        if (PinSwitchConfig.enabledFlag) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:
                    // AddOns SKU selected (this calls upgradeAddOns())
                    try {
                        upgradeAddOns();
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        if (PinSwitchConfig.enabledFlag) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    // Offset SKU selected (this calls upgradeOffset())
                    try {
                        upgradeOffset();
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        if (PinSwitchConfig.enabledFlag) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 3:
                    // Geek Pin SKU selected (this calls upgradeGeekPin())
                    try {
                        upgradeGeekPin();
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        if (PinSwitchConfig.enabledFlag) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 4:
                    // Premium SKU selected (this calls upgradePremium())
                    try {
                        upgradePremium();
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        if (PinSwitchConfig.enabledFlag) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 5:
                    // Premium+Donation SKU selected (this calls upgradePremiumPlusDonation())
                    try {
                        upgradePremiumPlusDonation();
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        if (PinSwitchConfig.enabledFlag) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with activateApp in onResume under the same API check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            AppEventsLogger.deactivateApp(this);
        }

        DebugLogger.logInfo(LOG_TAG, "onPause called");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 124 is the only request code handled here; any other goes to the superclass.
            case 124: {
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with both permissions
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_SMS, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // Check for both permissions
                if (perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
                    AnalyticsHelper.trackEvent("Android M Permissions Granted", "Granted Successfully", "Permissions Granted", "Android M", TabAnimationActivity.this);
                } else {
                    for (int i = 0; i < permissions.length; i++) {
                        String permission = permissions[i];
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            // user has denied the permission
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                                if (permission.equals(Manifest.permission.READ_SMS)) {
                                    smsPermissionDeniedPermanently = true;
                                    PermissionDeniedDialog dialog = new PermissionDeniedDialog();
                                    dialog.show(getFragmentManager(), "tag");
                                }
                            } else {
                                // user has denied READ_SMS permission
                                // show permission rationale dialog
                                if (Manifest.permission.READ_SMS.equals(permission)) {
                                    smsPermissionDeniedPermanently = false;
                                    PermissionDeniedDialog dialog = new PermissionDeniedDialog();
                                    dialog.show(getFragmentManager(), "tag");
                                }
                            }
                        }
                    }
                    AnalyticsHelper.trackEvent("Android M Permissions Denied", "Denied Successfully", "Permissions Denied", "Android M", TabAnimationActivity.this);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onPositiveAction() {
        // Nothing to do.
    }

    @Override
    public void onNegativeAction() {
        // A permanent denial can only be undone on the app's system settings page, so that page is
        // opened instead of asking again.
        if (smsPermissionDeniedPermanently) {
            // open app settings
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } else {
            // Ask permission again
            PermissionHelper.requestPermissions(TabAnimationActivity.this, 2);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        DebugLogger.logInfo(LOG_TAG, "onUserLeaveHint called");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // called when the home button is pressed
        if (!adminRequestPending && AppContextHolder.context == activityContext) {
            DebugLogger.logInfo(LOG_TAG, "HomeButton called");
            finish();
        }
    }

    private float getDensityDpi(Context context) {
        // DENSITY_DEFAULT is 160, so a density of 2.0 gives 320.
        return context.getResources().getDisplayMetrics().density * DisplayMetrics.DENSITY_DEFAULT;
    }

    /**
     * Static so refreshPinTexts and WidgetErrorClickListener can reach them without an activity;
     * each onCreate reassigns them, so they hold the most recent activity's views.
     */
    static TextView demoPinView;
    static TextView pinTypeView;
    static TextView addOnPinView;
    static TextView widgetErrorView;
    /**
     * Request code for the device-admin screen, matched in onActivityResult.
     */
    final static int ADMIN_REQUEST_CODE = 47;

}
