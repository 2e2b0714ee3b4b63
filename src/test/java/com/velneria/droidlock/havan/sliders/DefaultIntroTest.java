/*
 * Drives the premium intro from launch to a package buy. It steps through the slides with the next
 * button and opens the package dialog from the final button. It then buys the first package
 * through SettingsFragmentTest's helpers and checks the price shown, the request sent and that
 * premium stays off.
 */
package com.velneria.droidlock.havan.sliders;

import static com.velneria.droidlock.havan.settings.SettingsFragmentTest.buyFirstPackage;
import static com.velneria.droidlock.havan.settings.SettingsFragmentTest.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.prefs.PreferenceFlags;
import com.velneria.droidlock.havan.dialogs.PremiumPackagesSkuDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The premium intro the home screen's "go premium" opens: its five slides end on a Go Premium
 * button that offers the packages, priced by the billing service; buying one ends unpaid here.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultIntroTest {

    @Test
    public void doneOnTheLastSlideOffersThePackagesAndABuyEndsUnpaid() {
        List<String> buyRequests = new ArrayList<>();
        // The list handed to install collects each buy request; after the one buy below it reads
        // [premiumpkg].
        install(buyRequests);
        DefaultIntro intro = Robolectric.buildActivity(DefaultIntro.class).setup().get();
        // Runs the work queued on the main looper, so the slides are laid out before the buttons
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        Button done = (Button) intro.findViewById(R.id.done);
        // Four next clicks for five slides: the done button stays hidden on slides one to four and
        // shows once the fifth is reached.
        for (int slide = 1; slide < 5; slide++) {
            assertEquals(View.GONE, done.getVisibility());
            intro.findViewById(R.id.appintro_next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, done.getVisibility());
        assertEquals("Go Premium", done.getText().toString());

        done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment packages = (DialogFragment) intro.getFragmentManager().findFragmentByTag("tag");
        assertEquals(PremiumPackagesSkuDialog.class, packages.getClass());
        assertEquals("$2.99", buyFirstPackage(packages));
        assertEquals("[premiumpkg]", buyRequests.toString());
        assertFalse(PreferenceFlags.isPremiumSku());
    }
}
