/*
 * Lists only the two premium options, with prices read from PreferenceFlags on each build. It logs
 * an analytics event and hands taps to PremiumPackagesCallback.
 */
package com.velneria.droidlock.havan.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.prefs.PreferenceFlags;
import com.velneria.droidlock.havan.helpers.AnalyticsHelper;

public class PremiumPackagesSkuDialog extends DialogFragment {

    /**
     * There are two slots to match the two prices filled in onCreateDialog: index 0 is premium and
     * index 1 is premium plus donation.
     */
    CharSequence[] items = {"",""};
    private String screenName = "PremiumPackagesSKUMaterialDialog";

    public PremiumPackagesSkuDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        items[0] = PreferenceFlags.getPremiumSkuPrice();
        items[1] = PreferenceFlags.getPremiumSkuPlusDonationPrice();
        AnalyticsHelper.trackEvent(screenName, screenName, screenName, screenName, getActivity());
        return new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .positiveText(R.string.dismiss)
                .title(R.string.premium_packages)

                .adapter(new FeaturePackagesAdapter(getActivity(),
                        R.array.array_feature_packages_combo,
                        items),  new PremiumPackagesCallback(this))
                .build();
    }

}
