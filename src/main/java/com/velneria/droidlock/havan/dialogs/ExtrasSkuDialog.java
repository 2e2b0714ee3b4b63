/*
 * Shows six feature packages with their prices, which are read from PreferenceFlags each time the
 * dialog is built. Building the dialog also logs an analytics event. ExtrasCallback forwards a tap
 * to the host activity as the row index.
 */
package com.velneria.droidlock.havan.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.prefs.PreferenceFlags;
import com.velneria.droidlock.havan.helpers.AnalyticsHelper;

public class ExtrasSkuDialog extends DialogFragment {

    /**
     * These placeholders are overwritten in onCreateDialog, and the order set there fixes what
     * each reported position means: 0 utility, 1 add-ons, 2 offset, 3 geek pin, 4 premium, 5
     * premium plus donation.
     */
    CharSequence[] items = {"", "", "", "", "", ""};
    String screenName = "ExtrasSKUMaterialDialog";

    public ExtrasSkuDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        items[0] = PreferenceFlags.getUtilityEnablerSkuPrice();
        items[1] = PreferenceFlags.getAddOnsEnablerSkuPrice();
        items[2] = PreferenceFlags.getOffsetEnablerSkuPrice();
        items[3] = PreferenceFlags.getGeekPinEnablerSkuPrice();
        items[4] = PreferenceFlags.getPremiumSkuPrice();
        items[5] = PreferenceFlags.getPremiumSkuPlusDonationPrice();

        // The screen name fills all four event fields: screen, category, action and label.
        AnalyticsHelper.trackEvent(screenName, screenName, screenName, screenName, getActivity());

        return new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .positiveText(R.string.dismiss)
                .title(R.string.feature_packages)
                .adapter(new FeaturePackagesAdapter(getActivity(),
                        R.array.array_feature_packages_utils,
                        items), new ExtrasCallback(this))
                .build();
    }

}
