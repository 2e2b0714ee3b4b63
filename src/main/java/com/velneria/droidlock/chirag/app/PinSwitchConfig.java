/*
 * Holds the string keys and flags shared across the app, and builds the switch lists and card
 * adapters shown on the settings tabs. initialize is the entry point. It finds the toolbar and
 * logs which pin modes are set. It fills each switch list the first time it finds that list null,
 * wraps every list in a new ItemCardAdapter bound to the calling activity, and then starts the
 * lock services. Lists and adapters live in static fields, so every caller sees those left by the
 * latest initialize call. notifyAdapters has an effect only once initialize has set the adapters.
 */
package com.velneria.droidlock.chirag.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

import com.velneria.droidlock.TabAnimationActivity;
import com.velneria.droidlock.chirag.prefs.BatteryInfo;
import com.velneria.droidlock.chirag.prefs.ClockUtils;
import com.velneria.droidlock.chirag.prefs.DateFormatSettings;
import com.velneria.droidlock.chirag.prefs.ServiceUtils;
import com.velneria.droidlock.chirag.ui.ItemCardAdapter;
import com.velneria.droidlock.chirag.ui.ListItem;
import com.velneria.droidlock.havan.helpers.DebugLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so the keys, lists and adapters form one process-wide state reached
 * through the class name.
 */
public class PinSwitchConfig {

    /**
     * These are plain non-final strings, so any code can reassign them. Each ListItem built in
     * initialize keeps the value that was current when its list was first built.
     */
    public static String taskerPluginSwitch = "TASKER_PLUGIN_SWITCH";
    public static String lockAppDesign = "LockAppDesign";
    public static String screenOffStats = "SCREEN_OFF_STATS";
    public static String screenOnStats = "SCREEN_ON_STATS";
    public static String lockStats = "LOCK_STATS";
    public static String unlockStats = "UNLOCK_STATS";
    public static String failedUnlockAttempt = "FAILED_UNLOCK_ATTEMPT";
    public static String successfulUnlockAttempt = "SUCCESSFUL_UNLOCK_ATTEMPT";
    public static String bootCompletedStatus = "BOOT_COMPLETED_STATUS";
    public static String shutdownStats = "SHUTDOWN_STATS";
    public static String resetToMasterPinStats = "RESET_TO_MASTER_PIN_STATS";
    public static String timePin12H = "12HTimePin";
    public static String timePin24H = "24HTimePin";
    public static String indianDatePin = "IndianDate Pin";
    public static String usDatePin = "USDate Pin";
    public static String datePinYy = "PIN_DATE_YY";
    public static String datePinYyyy = "PIN_DATE_YYYY";
    public static String defaultMasterPin = "DefaultMasterPin";
    public static String reversePin = "ReversePin";
    public static String mirrorPin = "MirrorPin";
    public static String doublePin = "DoublePin";
    public static String pinType = "PinType";
    public static String timePin = "TimePin";
    public static String datePin = "Date Pin";
    public static String isCustomPin = "IsCustomPin";
    public static String customTextPin = "CustomTextPin";
    public static String swapTimeHhmm = "SwapTimeHHMM";
    public static String attemptCounter = "ATTEMPT_COUNTER";
    /**
     * The text ends in a space, and that space is part of the key. Match it by using this field,
     * not a retyped literal.
     */
    public static String maxAttemptCounter = "MAX_ATTEMPT_COUNTER ";
    public static String experimentalTurnOff = "EXPERIMENTAL_TURN_OFF";
    public static String batteryPin = "BATTERY_PIN";
    public static String sumPin = "SUM_PIN";
    public static String addOffset = "ADD_OFFSET";
    public static String subtractOffset = "SUBTRACT_OFFSET";
    public static String offsetPinState = "OFFSET_PIN_STATE";
    public static String offsetValue = "OFFSET_VALUE";
    public static String offsetValueModify = "OFFSET_VALUE_MODIFY";
    public static String geekPin = "GEEK_PIN";
    public static String setGeekPin = "SET_GEEK_PIN";
    public static String fakePin = "FAKE_PIN";
    public static String geekPinFormat = "GEEK_PIN_FORMAT";
    public static String masterSwitch = "MASTER_SWITCH";
    public static String addOn = "ADD_ON";
    public static String successfulLogin = "SUCCESSFUL_LOGIN";
    public static String geekPinConstant = "GEEK_PIN_CONSTANT";
    public static String geekPinConstantValue = "GEEK_PIN_CONSTANT_VALUE";
    public static String oldPin = "OLD_PIN";
    public static String internetReset = "INTERNET_RESET";
    public static String internetResetPin = "INTERNET_RESET_PIN";
    public static String deviceRestrictionStatus4Digit = "DEVICE_RESTRICTION_STATUS_4_DIGIT";
    public static String rescuePin = "RESCUE_PIN";
    public static String rescuePinStatus = "RESCUE_PIN_STATUS";
    public static String widgetLockStatus = "WIDGET_LOCK_STATUS";
    public static String widgetSuccessfulUnlockStatus = "WIDGET_SUCCESSFUL_UNLOCK_STATUS";
    /**
     * This key also ends in a space, so only this exact text matches it.
     */
    public static String wrongAttemptResetStatus = "WRONG_ATTEMPT_RESET_TO_MASTER_PIN_STATUS ";
    public static String timePinList = "TIME_PIN_LIST";
    public static String datePinList = "DATE_PIN_LIST";
    public static String batteryPinList = "BATTERY_PIN_LIST";
    public static String addOnPinList = "ADD_ON_PIN_LIST";
    public static String fingerprintAndSmartlock = "FINGERPRINT_AND_SMARTLOCK";
    public static String utilitySupport = "UTILITY_SUPPORT";
    public static String modifySystemSettings =  "MODIFY_SYSTEM_SETTINGS";
    /**
     * Ends in a space, while its partner mathSubtractOffset does not.
     */
    public static String mathAddOffset = "MATH_ADD_OFFSET ";
    public static String mathSubtractOffset = "MATH_SUBTRACT_OFFSET";
    /**
     * Ends in a space. The add-on rows in initialize name this key as their parent, so the same
     * text must be used wherever it is compared.
     */
    public static String mathOffsetPinState = "MATH_OFFSET_PIN_STATE ";
    public static String mathOffsetValue = "MATH_OFFSET_VALUE";
    public static String mathOffsetValueModify = "MATH_OFFSET_VALUE_MODIFY";
    public static String bootLoginComplete = "BOOT_LOGIN_COMPLETE";
    /**
     * billingDebug turns on the billing helper's debug log and error alerts; onlyUpdateWidgetIcon
     * tells the widget's next update to set only its icons.
     */
    public static boolean billingDebug = false;
    public static boolean onlyUpdateWidgetIcon = true;
    public static String secretQuestion = "SECRET_QUESTION";
    public static String secretAnswer = "SECRET_ANSWER";
    public static String emailAddress = "EMAIL_ADDRESS";
    /**
     * Unlike its neighbours, this is display text for a question rather than an identifier in
     * capitals.
     */
    public static String developerQuestion = "Who is the Developer of this app?";
    public static String developerName = "Example Labs";
    public static String userMasterPin = "USER_MASTER_PIN";
    public static String login = "LOGIN";
    public static String changeUserMasterPin = "CHANGE_USER_MASTER_PIN";
    public static String changeSecretQA = "CHANGE_SECRET_Q_A";
    public static String forgotMasterPin = "FORGOT_MASTER_PIN";
    public static String masterPinFlag = "MASTER_PIN_FLAG";
    public static String newUser = "NEW_USER";
    public static String successStatus = "SUCCESS_STATUS";

    public static String preferenceCall = "PREFERENCE_CALL";
    public static String loginSlider = "LOGIN_SLIDER";
    public static String slidersDisabled = "SLIDERS_DISABLED";
    public static String finishOnOpenHome = "FINISH_ON_OPEN_HOME";
    public static String navigatedUp = "NAVIGATED_UP";
    public static String relockRequired = "RELOCK_REQUIRED";
    public static String appUpdated = "APP_UPDATED";
    public static String lightTheme = "LIGHT_THEME";
    public static String minimalLightTheme = "MINIMAL_LIGHT_THEME";
    public static String minimalDarkTheme = "MINIMAL_DARK_THEME";
    public static String darkTheme = "DARK_THEME";
    public static String appThemePreference = "APP_THEME_PREFERENCE";
    public static String appThemeDialogSelectedIndex = "APP_THEME_MATERIAL_DIALOG_SELECTED_INDEX";
    /**
     * Each of the seven SKU keys has a matching price key below, spelled as the SKU text plus
     * _FINAL_PRICE.
     */
    public static String offsetEnablerSku = "OFFSET_ENABLER_SKU";
    public static String geekPinEnablerSku = "GEEK_PIN_ENABLER_SKU";
    public static String addOnsEnablerSku = "ADD_ONS_ENABLER_SKU";
    public static String premiumSku = "PREMIUM_SKU";
    public static String premiumSkuPlusDonation = "PREMIUM_SKU_PLUS_DONATION";
    public static String taskerSku = "TASKER_SKU";
    public static String utilityEnablerSku = "UTILITY_ENABLER_SKU";
    public static String offsetEnablerSkuPrice = "OFFSET_ENABLER_SKU_FINAL_PRICE";
    public static String geekPinEnablerSkuPrice = "GEEK_PIN_ENABLER_SKU_FINAL_PRICE";
    public static String addOnsEnablerSkuPrice = "ADD_ONS_ENABLER_SKU_FINAL_PRICE";
    public static String premiumSkuPrice = "PREMIUM_SKU_FINAL_PRICE";
    public static String premiumSkuPlusDonationPrice = "PREMIUM_SKU_PLUS_DONATION_FINAL_PRICE";
    public static String taskerSkuPrice = "TASKER_SKU_FINAL_PRICE";
    public static String utilityEnablerSkuPrice = "UTILITY_ENABLER_SKU_FINAL_PRICE";
    /**
     * These are mutable booleans, not keys, so every reader sees whatever value was last assigned
     * anywhere in the process.
     */
    public static boolean enabledFlag = true;
    public static boolean forcePremiumFeatures = false;
    // A run or test points the pages at another server with -Ddroidlock.docsBaseUrl=...
    public static String docsBaseUrl = System.getProperty("droidlock.docsBaseUrl", "http://203.0.113.10/docs/");
    /**
     * These are bare page file names. Nothing in this class joins them to docsBaseUrl.
     */
    public static String announcementsPage = "announcements.html";
    public static String changelogPage = "changelog.html";
    public static String creditsPage = "credits.html";
    public static String licensesPage = "licenses.html";
    public static String privacyPolicyPage = "privacy_policy.html";
    public static String trademarksPage = "trademarks.html";
    public static String changelogDarkPage = "changelog_dark.html";
    public static String phonePermission = "PHONE_PERMISSION";
    public static String smsPermission = "SMS_PERMISSION";



    /**
     * Each list is built once by initialize and then kept. A null list marks one that still needs
     * building, so setting it to null makes the next initialize call rebuild it.
     */
    public static List<ListItem> timeSwitches;
    public static List<ListItem> batteryPinSwitches;
    public static List<ListItem> geekPinSwitches;
    public static List<ListItem> dateSwitches;
    public static List<ListItem> addOnSwitches;
    public static List<ListItem> utilitySwitches;


    /**
     * These are replaced on every initialize call and built with that call's activity. Each one
     * wraps the list of the same topic.
     */
    public static ItemCardAdapter timeSwitchAdapter;
    public static ItemCardAdapter dateSwitchAdapter;
    public static ItemCardAdapter batteryPinAdapter;
    public static ItemCardAdapter geekPinAdapter;
    public static ItemCardAdapter addOnAdapter;
    public static ItemCardAdapter utilityAdapter;
    /**
     * Holds four keys: the double and mirror add-on keys and the two year-length date keys.
     */
    public static List<String> pinKeys;

    /**
     * Package-private and reassigned on each initialize call. findViewById gives null when the
     * current layout has no view with that id.
     */
    static Toolbar toolbar;


    /**
     * Must run before notifyAdapters can reach the adapters. Repeated calls keep the lists from
     * the first call but swap in new adapters for the new activity, and they start the lock
     * services again each time. Resource strings are read only when a list is first built, so text
     * in a changed locale appears only after that list is reset to null.
     */
    public static void initialize(Activity activity) {

        toolbar = (Toolbar) activity.findViewById(com.velneria.droidlock.R.id.tabanim_toolbar);

        // These three calls only log whether time, date and battery pins are set. Nothing below
        // depends on their results.
        DebugLogger.logInfo("ApPConst", "Utils Timepin:" + ClockUtils.isTimeFormatSet(activity));
        DebugLogger.logInfo("ApPConst", "Utils DatePin:" + DateFormatSettings.isDateFormatSet(activity));
        DebugLogger.logInfo("ApPConst", "Utils BatteryPin:" + BatteryInfo.isBatteryPinEnabled(activity));



        // Fills the list only while it is null, so a later call adds no duplicate rows.
        if (timeSwitches == null) {
            DebugLogger.logInfo("AppConst", "Initializing arraylist of TimeSwitches");
            // The empty braces make an anonymous subclass of ArrayList. It adds no members, so it
            // behaves like a plain ArrayList.
            timeSwitches = new ArrayList<ListItem>() {
            };
            // Every row's fifth argument is either masterSwitch or the third argument of an
            // earlier row. Here timePin is the parent of the 12H, 24H and offset-state rows, and
            // offsetPinState is the parent of the add, subtract and value rows.
            timeSwitches.add(new ListItem(
                    activity.getString(com.velneria.droidlock.R.string.time_pin),
                    activity.getString(com.velneria.droidlock.R.string.time_pin),
                    timePin, true, masterSwitch,
                    activity.getString(com.velneria.droidlock.R.string.time_pin_desc)));
            timeSwitches.add(new ListItem(
                    activity.getString(com.velneria.droidlock.R.string.time_pin_12H),
                    activity.getString(com.velneria.droidlock.R.string.time_pin),
                    timePin12H, true, timePin,
                    activity.getString(com.velneria.droidlock.R.string.time_pin_12h_desc)));
            timeSwitches.add(new ListItem(
                    activity.getString(com.velneria.droidlock.R.string.time_pin_24H),
                    activity.getString(com.velneria.droidlock.R.string.time_pin),
                    timePin24H, true, timePin,
                    activity.getString(com.velneria.droidlock.R.string.time_pin_24H_desc)));
            timeSwitches.add(new ListItem(
                    activity.getString(com.velneria.droidlock.R.string.time_pin_enable_offset),
                    activity.getString(com.velneria.droidlock.R.string.time_pin),
                    offsetPinState, true, timePin,
                    activity.getString(com.velneria.droidlock.R.string.time_pin_enable_offset_desc)));
            timeSwitches.add(new ListItem(
                    activity.getString(com.velneria.droidlock.R.string.time_pin_add_offset),
                    activity.getString(com.velneria.droidlock.R.string.time_pin),
                    addOffset, true, offsetPinState,
                    activity.getString(com.velneria.droidlock.R.string.time_pin_add_offset_desc)));
            timeSwitches.add(new ListItem(
                    activity.getString(com.velneria.droidlock.R.string.time_pin_subtract_offset),
                    activity.getString(com.velneria.droidlock.R.string.time_pin),
                    subtractOffset, true, offsetPinState,
                    activity.getString(com.velneria.droidlock.R.string.time_pin_subtract_offset_desc)));
            // The fourth argument is false here, unlike the six rows above. Across the file it is
            // false only here and in the math offset value, set-geek-pin and
            // modify-system-settings rows.
            timeSwitches.add(new ListItem(
                    activity.getString(com.velneria.droidlock.R.string.set_offset_value),
                    activity.getString(com.velneria.droidlock.R.string.time_pin),
                    offsetValueModify, false, offsetPinState,
                    activity.getString(com.velneria.droidlock.R.string.set_offset_desc)));
        }
        // Five date rows: the first sits under masterSwitch and the other four under datePin. All
        // five share the date_pin string as their second argument.
        if (dateSwitches == null) {
            DebugLogger.logInfo("AppConst", "Initializing arraylist of DateSwitches");
            dateSwitches = new ArrayList<ListItem>() {
            };
            dateSwitches.add(new ListItem(
                    activity.getString(com.velneria.droidlock.R.string.date_pin),
                    activity.getString(com.velneria.droidlock.R.string.date_pin),
                    datePin, true, masterSwitch,
                    activity.getString(com.velneria.droidlock.R.string.date_pin_desc)));
            dateSwitches.add(new ListItem(
                    activity.getString(com.velneria.droidlock.R.string.date_pin_international_format),
                    activity.getString(com.velneria.droidlock.R.string.date_pin),
                    indianDatePin, true, datePin,
                    activity.getString(com.velneria.droidlock.R.string.date_pin_international_format_desc)));
            dateSwitches.add(new ListItem(
                    activity.getString(com.velneria.droidlock.R.string.date_pin_USA_format),
                    activity.getString(com.velneria.droidlock.R.string.date_pin),
                    usDatePin, true, datePin,
                    activity.getString(com.velneria.droidlock.R.string.date_pin_USA_format_desc)));
            dateSwitches.add(new ListItem(
                    activity.getString(com.velneria.droidlock.R.string.date_pin_include_yy),
                    activity.getString(com.velneria.droidlock.R.string.date_pin),
                    datePinYy, true, datePin,
                    activity.getString(com.velneria.droidlock.R.string.date_pin_include_yy_desc)));
            dateSwitches.add(new ListItem(
                    activity.getString(com.velneria.droidlock.R.string.date_pin_include_yyyy),
                    activity.getString(com.velneria.droidlock.R.string.date_pin),
                    datePinYyyy, true, datePin,
                    activity.getString(com.velneria.droidlock.R.string.date_pin_include_yyyy_desc)));

        }
        // One battery row. Its second argument is a literal rather than a resource string, so it
        // does not follow the device language.
        if (batteryPinSwitches == null) {
            batteryPinSwitches = new ArrayList<ListItem>() {
            };
            batteryPinSwitches.add(new ListItem(activity.getString(com.velneria.droidlock.R.string.battery_pin), "Battery Pin", batteryPin, true, masterSwitch, activity.getString(com.velneria.droidlock.R.string.battery_pin_desc)));
        }
        // Nine add-on rows: the add-on switch under masterSwitch, five rows under addOn (including
        // the math offset state) and three under mathOffsetPinState.
        if (addOnSwitches == null) {
            addOnSwitches = new ArrayList<ListItem>() {
            };
            addOnSwitches.add(new ListItem(activity.getString(com.velneria.droidlock.R.string.add_on_enabler), "Add On. ", addOn, true, masterSwitch, activity.getString(com.velneria.droidlock.R.string.add_on_enabler_desc)));
            // The four plain add-on rows pass an empty description, while the math offset rows
            // pass resource text.
            addOnSwitches.add(new ListItem(activity.getString(com.velneria.droidlock.R.string.add_on_double), "Long click for Explanation.", doublePin, true, addOn, ""));
            addOnSwitches.add(new ListItem(activity.getString(com.velneria.droidlock.R.string.add_on_mirror), "Long click for Explanation.", mirrorPin, true, addOn, ""));
            addOnSwitches.add(new ListItem(activity.getString(com.velneria.droidlock.R.string.add_on_sum), "Long click for Explanation.", sumPin, true, addOn, ""));
            addOnSwitches.add(new ListItem(activity.getString(com.velneria.droidlock.R.string.add_on_reverse), "Long click for Explanation.", reversePin, true, addOn, ""));
            addOnSwitches.add(new ListItem(activity.getString(com.velneria.droidlock.R.string.add_on_math_offset_enable), "Long click for Explanation.", mathOffsetPinState, true, addOn, activity.getString(com.velneria.droidlock.R.string.add_on_math_offset_enable_desc)));
            addOnSwitches.add(new ListItem(activity.getString(com.velneria.droidlock.R.string.add_on_math_add_offset), "Long click for Explanation.", mathAddOffset, true, mathOffsetPinState, activity.getString(com.velneria.droidlock.R.string.add_on_math_add_offset_desc)));
            addOnSwitches.add(new ListItem(activity.getString(com.velneria.droidlock.R.string.add_on_math_subtract_offset), "Long click for Explanation.", mathSubtractOffset, true, mathOffsetPinState, activity.getString(com.velneria.droidlock.R.string.add_on_math_subtract_offset_desc)));
            // Reuses the time tab's set_offset_value and set_offset_desc strings but uses
            // mathOffsetValueModify as its key. The two value rows share their texts but not their
            // keys.
            addOnSwitches.add(new ListItem(activity.getString(com.velneria.droidlock.R.string.set_offset_value), "Long click for Explanation.", mathOffsetValueModify, false, mathOffsetPinState, activity.getString(com.velneria.droidlock.R.string.set_offset_desc)));


        }

        // Two rows: the enable row under masterSwitch, and the set row under geekPin with the
        // fourth argument false and an empty description.
        if (geekPinSwitches == null) {
            geekPinSwitches = new ArrayList<ListItem>() {
            };
            geekPinSwitches.add(new ListItem(activity.getString(com.velneria.droidlock.R.string.geek_pin_enable), "Geek Pin", geekPin, true, masterSwitch, activity.getString(com.velneria.droidlock.R.string.geek_pin_desc)));
            geekPinSwitches.add(new ListItem(activity.getString(com.velneria.droidlock.R.string.geek_pin_set), "Geek Pin", setGeekPin, false, geekPin, ""));
        }

        // Three rows. Each reuses its title resource as its description, and the fingerprint and
        // modify-settings rows sit under utilitySupport.
        if (utilitySwitches == null) {
            utilitySwitches = new ArrayList<ListItem>() {
            };
            utilitySwitches.add(new ListItem(activity.getString(com.velneria.droidlock.R.string.utility_enabler), "Utility Switches", utilitySupport, true, masterSwitch, activity.getString(com.velneria.droidlock.R.string.utility_enabler)));
            utilitySwitches.add(new ListItem(activity.getString(com.velneria.droidlock.R.string.fingerprint_and_smartlock), "Utility Switches", fingerprintAndSmartlock, true, utilitySupport, activity.getString(com.velneria.droidlock.R.string.fingerprint_and_smartlock)));
            utilitySwitches.add(new ListItem(activity.getString(com.velneria.droidlock.R.string.modify_security_settings), "Utility Switches", modifySystemSettings, false, utilitySupport, activity.getString(com.velneria.droidlock.R.string.modify_security_settings)));
        }

        // Filled in this fixed order, and only while null, so repeated initialize calls never add
        // a key twice.
        if (pinKeys == null) {
            pinKeys = new ArrayList<String>() {
            };
            pinKeys.add(doublePin);
            pinKeys.add(mirrorPin);
            pinKeys.add(datePinYy);
            pinKeys.add(datePinYyyy);
        }

        // Each adapter gets the list plus the list's size at this moment. A row added to that list
        // later does not change the count already passed. Every call passes the same list objects
        // that earlier calls passed.
        timeSwitchAdapter = new ItemCardAdapter(activity, timeSwitches.size(), timeSwitches);
        dateSwitchAdapter = new ItemCardAdapter(activity, dateSwitches.size(), dateSwitches);
        batteryPinAdapter = new ItemCardAdapter(activity, batteryPinSwitches.size(), batteryPinSwitches);
        geekPinAdapter = new ItemCardAdapter(activity, geekPinSwitches.size(), geekPinSwitches);
        addOnAdapter = new ItemCardAdapter(activity, addOnSwitches.size(), addOnSwitches);
        utilityAdapter = new ItemCardAdapter(activity, utilitySwitches.size(), utilitySwitches);
        // Uses the application context from AppController rather than the activity, and runs on
        // every initialize call, not just the first.
        ServiceUtils.startLockServices(AppController.getAppContext());
    }

    /**
     * Checks only timeSwitchAdapter, because initialize assigns all six adapters in the same pass.
     * Before the first initialize call the whole method does nothing.
     */
    public static void notifyAdapters() {
        if (timeSwitchAdapter != null) {
            timeSwitchAdapter.notifyDataSetChanged();
            dateSwitchAdapter.notifyDataSetChanged();
            geekPinAdapter.notifyDataSetChanged();
            batteryPinAdapter.notifyDataSetChanged();
            addOnAdapter.notifyDataSetChanged();
            utilityAdapter.notifyDataSetChanged();
            // Pin texts are refreshed after the adapters, and only when the adapters exist.
            // refreshTabs refreshes them with no such check.
            TabAnimationActivity.refreshPinTexts();
            DebugLogger.logInfo("ApPConst", "reinitializeAdapters Called");
        }
    }



    /**
     * Refreshes only the pin texts and does not redraw the adapter lists. Use notifyAdapters for
     * that.
     */
    public static void refreshTabs(final Activity activity) {
        TabAnimationActivity.refreshPinTexts();
    }



}
