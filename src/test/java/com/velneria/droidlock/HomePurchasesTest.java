/*
 * Drives the home screen's tabs against a scripted billing service to check the purchase gates
 * step by step: after each click the test checks which dialog opened or whether the row's
 * preference was turned on. Changes in ownership reach the screen only through the
 * PURCHASES_UPDATED broadcast. The main looper is idled after each broadcast so its handling
 * finishes before the next click.
 */
package com.velneria.droidlock;

import static com.velneria.droidlock.HomeScreen.admin;
import static com.velneria.droidlock.HomeScreen.click;
import static com.velneria.droidlock.HomeScreen.master;
import static com.velneria.droidlock.havan.settings.SettingsFragmentTest.buyFirstPackage;
import static com.velneria.droidlock.havan.settings.SettingsFragmentTest.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.chirag.prefs.PinUtils;
import com.velneria.droidlock.havan.dialogs.AddOnsSkuDialog;
import com.velneria.droidlock.havan.dialogs.OffsetSkuDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's purchase gates against the billing stand-in: unpaid rows offer their
 * packages and a buy ends unpaid; an owned SKU opens its own row only, the premium package every
 * row, and hides the "go premium" action.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePurchasesTest {

    TabAnimationActivity home;

    /**
     * Pending transactions run first so a dialog shown just now is found under the tag "tag";
     * returns null when none is open.
     */
    DialogFragment shown() {
        home.getFragmentManager().executePendingTransactions();
        return (DialogFragment) home.getFragmentManager().findFragmentByTag("tag");
    }

    void purchasesUpdated() {
        // The broadcast is how the screen learns that ownership changed; idling lets it finish
        // handling before the next assertion.
        home.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ownedSkusOpenTheirGatesAndPremiumOpensThemAll() {
        List<String> buyRequests = new ArrayList<>();
        // install hands back the billing service the test marks items owned on, and records each
        // SKU asked to buy in buyRequests.
        BillingServiceStandIn billing = install(buyRequests);
        // Admin is granted before the activity is built, so turning the master switch on does not
        // start the device admin request.
        admin(true);
        home = Robolectric.buildActivity(TabAnimationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        master(home, true);
        click(home, 0, 0);
        // Row 3 of the first tab is unpaid, so the click opens the offset package dialog instead
        // of turning the mode on.
        click(home, 0, 3);
        assertEquals(OffsetSkuDialog.class, shown().getClass());
        // Buying the first package shows its price and sends exactly one request, for "offset",
        // yet the row stays off because the service has not marked it owned.
        assertEquals("$0.99", buyFirstPackage(shown()));
        assertEquals("[offset]", buyRequests.toString());
        click(home, 0, 3);
        assertFalse(PinUtils.getBooleanPreference(home, PinSwitchConfig.offsetPinState));

        // Once "offset" is owned the same click turns the offset PIN on, while the add-ons row
        // still opens its dialog: one SKU opens only its own row.
        billing.markOwned("offset");
        purchasesUpdated();
        click(home, 0, 3);
        assertTrue(PinUtils.getBooleanPreference(home, PinSwitchConfig.offsetPinState));
        click(home, 4, 0);
        assertEquals(AddOnsSkuDialog.class, shown().getClass());
        assertFalse(PinUtils.getBooleanPreference(home, PinSwitchConfig.addOn));
        assertTrue(shadowOf(home).getOptionsMenu().findItem(R.id.go_premium).isVisible());

        // The premium package also opens the add-ons row, which "offset" alone did not.
        billing.markOwned("premiumpkg");
        purchasesUpdated();
        click(home, 4, 0);
        assertTrue(PinUtils.getBooleanPreference(home, PinSwitchConfig.addOn));
        // The menu is rebuilt and the looper idled so the item's visibility reflects the new
        // ownership.
        home.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(home).getOptionsMenu().findItem(R.id.go_premium).isVisible());
    }
}
