/*
 * Builds the settings screen from the pref_settings XML and sets the app name into the analytics
 * checkbox title and summary and into the app-name category title. It also registers itself as the
 * click listener for every action preference. onPreferenceClick dispatches on the preference key:
 * sharing, feedback, an uninstall confirmation, external pages, and several information dialogs.
 * Changing the PIN or the secret question sets AppFlags and MasterPinStore flags before starting
 * SecondLayoutIntro, so that flow starts with them in place. The themes entry opens the themes
 * dialog only when PreferenceFlags reports one of the two premium packages, and otherwise offers
 * the purchase dialog.
 */
package com.velneria.droidlock.havan.settings;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.chirag.prefs.AppFlags;
import com.velneria.droidlock.chirag.prefs.MasterPinStore;
import com.velneria.droidlock.chirag.prefs.PreferenceFlags;
import com.velneria.droidlock.havan.dialogs.AppThemesDialog;
import com.velneria.droidlock.havan.dialogs.CreditsDialog;
import com.velneria.droidlock.havan.dialogs.DisclaimerDialog;
import com.velneria.droidlock.havan.dialogs.LicensesDialog;
import com.velneria.droidlock.havan.dialogs.PremiumPackagesSkuDialog;
import com.velneria.droidlock.havan.dialogs.PrivacyPolicyDialog;
import com.velneria.droidlock.havan.helpers.DebugLogger;
import com.velneria.droidlock.havan.helpers.ShareHelper;
import com.velneria.droidlock.havan.sliders.SecondLayoutIntro;

public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener{

    /**
     * Kept only so the titles and listeners can be set in onCreate; nothing else in the class
     * reads these fields after that.
     */
    private CheckBoxPreference analyticsPreference;
    private MyCustomPreferenceCategory appNameCategory;
    private Preference sharePreference;
    private Preference helpPreference;
    private Preference uninstallPreference;
    private Preference changePinPreference;
    private Preference changeSecretPreference;
    private Preference gplusPreference;
    private Preference xdaPreference;
    private Preference themesPreference;
    /**
     * Shared by the change-PIN and change-secret branches and replaced on each of those clicks.
     */
    private Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Add 'general' preferences, defined in the XML file
        addPreferencesFromResource(R.xml.pref_settings);
        // One try covers every lookup, so a key missing from the XML makes findPreference return
        // null. The resulting exception skips every registration after it, and those preferences
        // then have no click handler.
        try {

            // The Facebook SDK is only touched on API 15 and above; onResume and onPause use the
            // same guard before the activate and deactivate calls.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
            }

            // Runs on each creation, so a preference-call flag set by an earlier change-PIN or
            // change-secret click in onPreferenceClick is cleared again when the screen is
            // rebuilt.
            AppFlags.resetFlags();
            AppFlags.setPreferenceCall(false);

            // The cast requires "cbp_analytics" to be declared as a checkbox in the XML; otherwise
            // the ClassCastException lands in the catch below. The title is the improve-app
            // string, one space, then the app name.
            analyticsPreference = (CheckBoxPreference) getPreferenceManager().findPreference("cbp_analytics");
            analyticsPreference.setTitle(getActivity().getResources().getString(R.string.pref_title_improve_app) + " " + getActivity().getResources().getString(R.string.app_name));
            analyticsPreference.setSummary(getActivity().getResources().getString(R.string.pref_description_improve_app) + " " + getActivity().getResources().getString(R.string.app_name));
            // The "app_name" entry must be a MyCustomPreferenceCategory for this cast to succeed.
            appNameCategory = (MyCustomPreferenceCategory) findPreference("app_name");
            appNameCategory.setTitle(getActivity().getResources().getString(R.string.app_name));

            //Share Preference : share the app
            sharePreference = findPreference("share");
            sharePreference.setOnPreferenceClickListener(this);

            //Help Preference : send feedback
            helpPreference = findPreference("help_and_feedback");
            helpPreference.setOnPreferenceClickListener(this);

            uninstallPreference = findPreference("uninstall");
            uninstallPreference.setOnPreferenceClickListener(this);

            changePinPreference = findPreference("change_master_pin");
            changePinPreference.setOnPreferenceClickListener(this);

            changeSecretPreference = findPreference("change_secret_q_a");
            changeSecretPreference.setOnPreferenceClickListener(this);

            //Community Preference : open the community page
            gplusPreference = findPreference("gplus");
            gplusPreference.setOnPreferenceClickListener(this);

            //Forum Preference : open the forum thread
            xdaPreference = findPreference("xda");
            xdaPreference.setOnPreferenceClickListener(this);

            //App themes preference
            themesPreference = findPreference("app_themes");
            themesPreference.setOnPreferenceClickListener(this);

            //Credits, licenses, privacy policy and disclaimer dialogs
            findPreference("credits").setOnPreferenceClickListener(this);
            findPreference("licenses").setOnPreferenceClickListener(this);
            findPreference("privacy_policy").setOnPreferenceClickListener(this);
            findPreference("disclaimer").setOnPreferenceClickListener(this);

        }catch(Exception e) {

            //Crashlytics crash logging
            Crashlytics.getInstance().core.logException(e);
            // Exceptions always go to Crashlytics; a stack trace is printed only when this config
            // flag is on.
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds nothing beyond the superclass; all setup happens in onCreate.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with deactivateApp in onPause so each resume and pause is reported once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            AppEventsLogger.activateApp(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            AppEventsLogger.deactivateApp(getActivity());
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        try{

            // Returns true for each handled key. An unknown key reaches the default branch and the
            // method returns false, and so does any branch that throws.
            switch (preference.getKey()) {

                //Share the app
                case "share" :
                    //Tells my activity not to redirect to home activity on resume
                    PreferenceActivity.skipHomeRedirect = true;
                    // skipHomeRedirect is a static field on PreferenceActivity, set here before
                    // control goes to another app.
                    ShareHelper.shareApp(getActivity());
                    return true;

                case "help_and_feedback" :
                    //Tells my activity not to redirect to home activity on resume
                    PreferenceActivity.skipHomeRedirect = true;
                    //Send feedback : show a chooser for email clients
                    ShareHelper.sendFeedback(getActivity(), "Log");
                    return true;

                //Uninstall the app
                case "uninstall" :
                    // The strings come from the application context, and the same context goes to
                    // UninstallDialogListener together with this fragment. The dialog itself is
                    // built on the activity, because a dialog needs an activity window.
                    final Context mContext = AppController.getAppContext();
                    String disableAdminWarning = mContext.getString(R.string.ondisable_warning_1) + AppController.getAppName() + mContext.getString(R.string.onDisable_warning_2);

                    new MaterialDialog.Builder(getActivity())
                            .content("Are you sure you want to uninstall this app?" + "\n" + disableAdminWarning)
                            .positiveText("Yes")
                            .negativeText("No")
                            .onPositive(new UninstallDialogListener(this, mContext)).show();

                    return true;

                //Change Master Pin
                case "change_master_pin" :
                    // Order matters: all flags are written before startActivity so
                    // SecondLayoutIntro finds them set when it starts. This branch differs from
                    // the secret-question branch only in setChangeUserMasterPin versus
                    // setChangeSecretQA.
                    AppFlags.setPreferenceCall(true);
                    AppFlags.setChangeUserMasterPin(true);
                    MasterPinStore.setMasterPinFlag(true);
                    AppFlags.setNewUser(false);
                    // Starting from the application context is enough here because the call goes
                    // through the fragment's startActivity.
                    intent = new Intent(AppController.getAppContext(),SecondLayoutIntro.class);
                    startActivity(intent);
                    return true;

                //Change Secret Question and answer
                case "change_secret_q_a" :
                    AppFlags.setPreferenceCall(true);
                    MasterPinStore.setMasterPinFlag(true);
                    AppFlags.setChangeSecretQA(true);
                    AppFlags.setNewUser(false);
                    intent = new Intent(AppController.getAppContext(),SecondLayoutIntro.class);
                    startActivity(intent);
                    return true;

                //Open the forum thread
                case "xda" :
                    PreferenceActivity.skipHomeRedirect = true;
                    openUrl("http://forum.example/android/apps-games/lockscreen-app-thread");
                    return true;

                //Open the community page
                case "gplus" :
                    PreferenceActivity.skipHomeRedirect = true;
                    openUrl("https://community.example/lockscreen-app");
                    return true;

                //App Themes
                case "app_themes":
                    // True if either package flag is set, e.g. premium false and
                    // premium-plus-donation true still opens the themes dialog. DefaultIntro
                    // writes both flags from its inventory and purchase callbacks.
                    boolean purchaseStatus = false;
                    if((PreferenceFlags.isPremiumSku() == true) || (PreferenceFlags.isPremiumSkuPlusDonation() == true)) {
                        purchaseStatus = true;
                    }
                    if(purchaseStatus) {

                        // Create the fragment and show it as a dialog.
                        DialogFragment newFragment = new AppThemesDialog();
                        // Every dialog in this method uses the same fragment tag, "tag".
                        newFragment.show(getActivity().getFragmentManager(), "tag");
                    }
                    else {
                        // Create the fragment and show it as a dialog.
                        DialogFragment newFragment = new PremiumPackagesSkuDialog();
                        newFragment.show(getActivity().getFragmentManager(), "tag");
                        DebugLogger.logInfo(PreferenceActivity.TAG,"Premium purchase status is " + purchaseStatus);
                    }

                    return true;

                case "credits" :
                    new CreditsDialog().show(getActivity().getFragmentManager(), "tag");
                    return true;

                case "licenses" :
                    new LicensesDialog().show(getActivity().getFragmentManager(), "tag");
                    return true;

                case "privacy_policy" :
                    new PrivacyPolicyDialog().show(getActivity().getFragmentManager(), "tag");
                    return true;

                case "disclaimer" :
                    new DisclaimerDialog().show(getActivity().getFragmentManager(), "tag");
                    return true;

                default:
                    break;
            }

        }catch(Exception e) {

            //Crashlytics crash logging
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
        // Reached for unknown keys and after any caught exception; false tells the framework the
        // click was not handled.
        return false;
    }

    /**
     * Opens the URL in whatever app handles ACTION_VIEW. If none exists, startActivity throws, and
     * the caller's catch logs the exception.
     */
    private void openUrl(String url) {

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

}
