/*
 * Works like the extras dialog, but it starts the list with the offset package, uses the offset
 * string array and reports taps through OffsetSkuDialogCallback to an OffsetSkuListener.
 */
package com.velneria.droidlock.havan.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.prefs.PreferenceFlags;
import com.velneria.droidlock.havan.helpers.AnalyticsHelper;

public class OffsetSkuDialog extends DialogFragment {

    /**
     * The order set in onCreateDialog differs from the extras dialog: 0 offset, 1 geek pin, 2
     * add-ons, 3 utility, 4 premium, 5 premium plus donation. Position 2 here is add-ons, while
     * position 2 in the extras dialog is offset.
     */
    CharSequence[] items = {"", "", "", "", "", ""};
    private String screenName = "OffsetSKUMaterialDialog";

    public OffsetSkuDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        items[0] = PreferenceFlags.getOffsetEnablerSkuPrice();
        items[1] = PreferenceFlags.getGeekPinEnablerSkuPrice();
        items[2] = PreferenceFlags.getAddOnsEnablerSkuPrice();
        items[3] = PreferenceFlags.getUtilityEnablerSkuPrice();
        items[4] = PreferenceFlags.getPremiumSkuPrice();
        items[5] = PreferenceFlags.getPremiumSkuPlusDonationPrice();

        // As in the other package dialogs, the screen name is sent as screen, category, action and
        // label.
        AnalyticsHelper.trackEvent(screenName, screenName, screenName, screenName, getActivity());

        return new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .positiveText(R.string.dismiss)
                .title(R.string.feature_packages)
                .adapter(new FeaturePackagesAdapter(getActivity(),
                        R.array.array_feature_packages_offset,
                        items), new OffsetSkuDialogCallback(this))
                .build();
    }

}
