/*
 * Tests the settings screen hosted by PreferenceActivity: each test builds the activity, clicks
 * entries by preference key, and inspects the dialog fragment, started activity or stored flag
 * that follows. Billing goes through a custom service binding for the in-app billing bind intent,
 * installed before the activity opens so the activity's setup binds to it; buyRequests records
 * each SKU the screen tries to buy. The uninstall test checks that the master PIN stays out of
 * both confirmation texts and that the admin is removed only on confirmation. The web dialog tests
 * check which links and errors each dialog's web client keeps in the page. The last two tests
 * cover a purchase that completes only after the SKU is owned and an update broadcast arrives, and
 * a run with no billing binding at all.
 */
package com.velneria.droidlock.havan.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.DevicePolicyAdmin;
import com.velneria.droidlock.chirag.prefs.AppFlags;
import com.velneria.droidlock.chirag.prefs.MasterPinStore;
import com.velneria.droidlock.chirag.prefs.PreferenceFlags;
import com.velneria.droidlock.havan.dialogs.AppThemesDialog;
import com.velneria.droidlock.havan.dialogs.CreditsDialog;
import com.velneria.droidlock.havan.dialogs.DisclaimerDialog;
import com.velneria.droidlock.havan.dialogs.LicensesDialog;
import com.velneria.droidlock.havan.dialogs.PremiumPackagesSkuDialog;
import com.velneria.droidlock.havan.dialogs.PrivacyPolicyDialog;
import com.velneria.droidlock.havan.sliders.SecondLayoutIntro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The settings screen's entries, and its purchases against the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * The action the billing client listens for; the tests check whether a receiver is registered
     * for it.
     */
    static final String PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";
    /** The local address the build points the docs at (pom.xml), never the one the code names. */
    static final String DOCS = System.getProperty("droidlock.docsBaseUrl");
    /**
     * JUnit makes a new instance for each test, so buyRequests starts empty in each one.
     */
    final Context context = RuntimeEnvironment.getApplication();
    final List<String> buyRequests = new ArrayList<>();
    PreferenceActivity activity;

    /**
     * Makes a billing stand-in the device's billing service, as StartApp does; it records in
     * buyRequests each SKU it is asked to sell.
     */
    public static BillingServiceStandIn install(final List<String> buyRequests) {
        // The subclass only logs the SKU before the base class builds the buy intent.
        BillingServiceStandIn billing = new BillingServiceStandIn() {
            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                buyRequests.add(sku);
                return super.getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
            }
        };
        // Robolectric answers a bindService for this intent and package with this binder, so the
        // binding must be installed before open() for the activity to see it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "BillingService"), billing);
        return billing;
    }

    void open() {
        // setup runs create, start and resume; idling afterwards runs posted work such as the
        // billing setup.
        activity = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the entry as the settings list does and returns the dialog fragment it shows, if any. */
    DialogFragment click(String key) {
        // The fragment sits in content_frame; its listener is called directly rather than through
        // the list, and true confirms that the entry handled the click.
        SettingsFragment fragment = (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
        Preference preference = fragment.findPreference(key);
        assertTrue(preference.getOnPreferenceClickListener().onPreferenceClick(preference));
        shadowOf(Looper.getMainLooper()).idle();
        // The entries' dialogs are shown under the tag "tag", and entries that show no dialog give
        // null.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("tag");
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search: returns the view itself if it matches, otherwise the first match
        // among its children in order, or null if none matches.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void uninstallAsksThenRemovesTheAdminAndAsksTheSystemToUninstall() {
        install(buyRequests);
        MasterPinStore.setMasterPin("2468");
        DevicePolicyManager policies = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(context, DevicePolicyAdmin.class);
        shadowOf(policies).setActiveAdmin(admin);
        open();
        click("uninstall");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The master PIN set above must appear neither in the uninstall dialog's message nor in
        // the text the admin returns when disabling is requested.
        assertFalse(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("2468"));
        assertFalse(new DevicePolicyAdmin().onDisableRequested(context, new Intent()).toString().contains("2468"));
        // The admin stays active until the user confirms.
        assertTrue(policies.isAdminActive(admin));

        // Confirming removes the admin and then starts the system uninstall for the app's own
        // package.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(policies.isAdminActive(admin));
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.velneria.droidlock", uninstall.getDataString());
    }

    @Test
    public void changePinAndSecretQaEntriesStartTheLoginFlow() {
        install(buyRequests);
        open();
        click("change_master_pin");
        assertEquals(SecondLayoutIntro.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppFlags.isChangeUserMasterPin());
        click("change_secret_q_a");
        assertEquals(SecondLayoutIntro.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppFlags.isChangeSecretQA());
    }

    static WebResourceRequest request(final String url, final boolean mainFrame) {
        // A minimal GET request with no headers; only the URL and the main-frame flag vary, and
        // these are what the client's error handling reads.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    /**
     * A host-lookup failure, as when the docs host cannot be reached.
     */
    static final WebResourceError error = new WebResourceError() {
        public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
        public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
    };

    @Test
    public void creditsLicensesPrivacyAndDisclaimerOpenTheirDialogs() {
        install(buyRequests);
        open();
        // Keys, pages and dialog classes line up by index.
        String[][] pages = {{"credits", "credits.html"}, {"licenses", "licenses.html"}, {"privacy_policy", "privacy_policy.html"}};
        Class<?>[] dialogs = {CreditsDialog.class, LicensesDialog.class, PrivacyPolicyDialog.class};
        for (int i = 0; i < pages.length; i++) {
            DialogFragment shown = click(pages[i][0]);
            assertEquals(dialogs[i], shown.getClass());
            WebView page = find(shown.getDialog().getWindow().getDecorView(), WebView.class);
            // Each page loads from the docs base URL the build sets, with the page name appended.
            assertEquals(DOCS + pages[i][1], shadowOf(page).getLastLoadedUrl());
            // Links on the docs host stay in the page; others, a mailto link among them, go out.
            WebViewClient client = shadowOf(page).getWebViewClient();
            // False lets the WebView follow the link itself; true means the client handled it,
            // here by starting an activity for the mail link.
            assertFalse(client.shouldOverrideUrlLoading(page, DOCS + "other.html"));
            assertTrue(client.shouldOverrideUrlLoading(page, "mailto:me@mail.example"));
            assertEquals("mailto:me@mail.example", shadowOf(activity).getNextStartedActivity().getDataString());
            // A failed image leaves the page; a failed page shows the error.
            client.onReceivedError(page, request(DOCS + "logo.png", false), error);
            // A subresource failure leaves the page as it is, with no replacement data loaded.
            assertNull(shadowOf(page).getLastLoadData());
            client.onReceivedError(page, request(DOCS + pages[i][1], true), error);
            assertTrue(shadowOf(page).getLastLoadData().data.contains(context.getString(R.string.error_occur_try_again)));
            // Dismissing before the next click makes the next lookup by tag find the new dialog
            // rather than this one.
            shown.dismiss();
        }
        DialogFragment disclaimer = click("disclaimer");
        assertEquals(DisclaimerDialog.class, disclaimer.getClass());
        assertTrue(disclaimer.getDialog().isShowing());
    }

    /** Taps the packages dialog's first row (the premium package) and returns the price it shows. */
    public static String buyFirstPackage(DialogFragment packages) {
        ListView list = find(packages.getDialog().getWindow().getDecorView(), ListView.class);
        // The row is made by the adapter for position 0 and clicked through the list, so the click
        // handler gets the position a tap would give it.
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The price is read from that same row view after the click.
        return ((TextView) row.findViewById(R.id.itemPrice)).getText().toString();
    }

    @Test
    public void themesStayBehindThePremiumPurchaseUntilTheSkuIsOwned() {
        BillingServiceStandIn billing = install(buyRequests);
        open();
        DialogFragment packages = click("app_themes");
        assertEquals(PremiumPackagesSkuDialog.class, packages.getClass());
        // The first package shows $2.99, and the click sends one buy request, for premiumpkg.
        assertEquals("$2.99", buyFirstPackage(packages));
        assertEquals("[premiumpkg]", buyRequests.toString());
        // A buy request alone does not grant premium, so the themes entry still opens the packages
        // dialog.
        assertFalse(PreferenceFlags.isPremiumSku());
        assertEquals(PremiumPackagesSkuDialog.class, click("app_themes").getClass());

        // Marks the SKU owned in the billing service; the premium flag changes only after the
        // update broadcast is handled.
        billing.markOwned("premiumpkg");
        // The update broadcast reaches the activity only if it registered a receiver for that
        // action.
        assertFalse(shadowOf(activity.getApplication()).getReceiversForIntent(new Intent(PURCHASES_UPDATED)).isEmpty());
        activity.sendBroadcast(new Intent(PURCHASES_UPDATED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceFlags.isPremiumSku());
        assertEquals(AppThemesDialog.class, click("app_themes").getClass());
    }

    @Test
    public void withoutABillingServiceSetupFailsAndSettingsCarryOnUnpaid() {
        open();
        // With no billing binding, no update receiver is registered and the premium price stays
        // unset.
        assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(new Intent(PURCHASES_UPDATED)).isEmpty());
        assertEquals("", PreferenceFlags.getPremiumSkuPrice());
        DialogFragment packages = click("app_themes");
        assertEquals(PremiumPackagesSkuDialog.class, packages.getClass());
        // Buying without billing neither closes the activity nor grants premium, and other entries
        // still open their dialogs.
        buyFirstPackage(packages);
        assertFalse(activity.isFinishing());
        assertFalse(PreferenceFlags.isPremiumSku());
        assertEquals(DisclaimerDialog.class, click("disclaimer").getClass());
    }
}
