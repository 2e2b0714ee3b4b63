package com.velneria.droidlock.havan.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.billing.SkuInfo;
import com.velneria.droidlock.havan.helpers.AnalyticsHelper;

/**
 * Lists the same six SKUs as the offset dialog but starts with the fourth, third, first and second
 * feature packages.
 */
public class ExtrasSkuDialog extends DialogFragment {

    CharSequence[] items = {"", "", "", "", "", ""};
    String screenName = "ExtrasSKUMaterialDialog";

    public ExtrasSkuDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // This order differs from OffsetSkuDialog, so the same position means a different SKU. For
        // example, position 0 here is the fourth feature package.
        items[0] = SkuInfo.getFourthFeaturePackageSku();
        items[1] = SkuInfo.getThirdFeaturePackageSku();
        items[2] = SkuInfo.getFirstFeaturePackageSku();
        items[3] = SkuInfo.getSecondFeaturePackageSku();
        items[4] = SkuInfo.getFirstComboPackageSku();
        items[5] = SkuInfo.getSecondComboPackageSku();

        AnalyticsHelper.trackEvent(screenName, screenName, screenName, screenName, getActivity());

        return new com.afollestad.materialdialogs.g(getActivity())
                .d(R.string.dismiss)
                .a(R.string.feature_packages)
                .a(new FeaturePackagesAdapter(getActivity(),
                        R.array.array_feature_packages_utils,
                        items), new ExtrasCallback(this))
                .b();
    }

}
