package com.velneria.droidlock.havan.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.billing.SkuInfo;
import com.velneria.droidlock.havan.helpers.AnalyticsHelper;

/**
 * Lists six packages: four feature packages, then two combos. The list position is passed back to
 * an OffsetSkuListener.
 */
public class OffsetSkuDialog extends DialogFragment {

    /**
     * There must be exactly six slots, one for each SKU filled in below. The order has to match
     * the resource array that holds the labels.
     */
    CharSequence[] items = {"", "", "", "", "", ""};
    private String screenName = "OffsetSKUMaterialDialog";

    public OffsetSkuDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // This order sets which position the listener receives, for example position 4 is the
        // first combo.
        items[0] = SkuInfo.getFirstFeaturePackageSku();
        items[1] = SkuInfo.getSecondFeaturePackageSku();
        items[2] = SkuInfo.getThirdFeaturePackageSku();
        items[3] = SkuInfo.getFourthFeaturePackageSku();
        items[4] = SkuInfo.getFirstComboPackageSku();
        items[5] = SkuInfo.getSecondComboPackageSku();

        AnalyticsHelper.trackEvent(screenName, screenName, screenName, screenName, getActivity());

        return new com.afollestad.materialdialogs.g(getActivity())
                .d(R.string.dismiss)
                .a(R.string.feature_packages)
                .a(new FeaturePackagesAdapter(getActivity(),
                        R.array.array_feature_packages_offset,
                        items), new OffsetSkuDialogCallback(this))
                .b();
    }

}
