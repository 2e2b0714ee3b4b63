package com.velneria.droidlock.havan.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.billing.SkuInfo;
import com.velneria.droidlock.havan.helpers.AnalyticsHelper;

/**
 * Lists only the two combo packages, and the tapped position goes to a PremiumPackagesListener.
 */
public class PremiumPackagesSkuDialog extends DialogFragment {

    /**
     * Two slots in the same order as the combo resource array, where position 0 is the first
     * combo.
     */
    CharSequence[] items = {"",""};
    private String screenName = "PremiumPackagesSKUMaterialDialog";

    public PremiumPackagesSkuDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        items[0] = SkuInfo.getFirstComboPackageSku();
        items[1] = SkuInfo.getSecondComboPackageSku();
        AnalyticsHelper.trackEvent(screenName, screenName, screenName, screenName, getActivity());
        return new com.afollestad.materialdialogs.g(getActivity())
                .d(R.string.dismiss)
                .a(R.string.premium_packages)

                .a(new FeaturePackagesAdapter(getActivity(),
                        R.array.array_feature_packages_combo,
                        items),  new PremiumPackagesCallback(this))
                .b();
    }

}
