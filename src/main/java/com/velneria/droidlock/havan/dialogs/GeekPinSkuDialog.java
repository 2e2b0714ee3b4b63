/*
 * Shows the feature packages list with the geek PIN package first, each row paired with a price
 * from PreferenceFlags, and passes the tapped row index to the hosting activity. The activity must
 * implement OnGeekPinSelectedListener, or the cast in the callback throws ClassCastException.
 */
package com.velneria.droidlock.havan.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.prefs.PreferenceFlags;
import com.velneria.droidlock.havan.helpers.AnalyticsHelper;

public class GeekPinSkuDialog extends DialogFragment {

    String tag = "GeekPINSKUMaterialDialog";
    /**
     * Six price slots; the adapter reads price i for title i, so the geek PIN title array must not
     * be longer than this.
     */
    CharSequence[] items = {"", "", "", "", "", ""};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The order differs from AddOnsSkuDialog: here the geek PIN price comes first, matching
        // the first title in its own array resource.
        items[0] = PreferenceFlags.getGeekPinEnablerSkuPrice();
        items[1] = PreferenceFlags.getAddOnsEnablerSkuPrice();
        items[2] = PreferenceFlags.getOffsetEnablerSkuPrice();
        items[3] = PreferenceFlags.getUtilityEnablerSkuPrice();
        items[4] = PreferenceFlags.getPremiumSkuPrice();
        items[5] = PreferenceFlags.getPremiumSkuPlusDonationPrice();

        AnalyticsHelper.trackEvent(tag, tag, tag, tag, getActivity());
        return new MaterialDialog.Builder(getActivity())
                .positiveText(R.string.dismiss)
                .title(R.string.feature_packages)
                .adapter(new FeaturePackagesAdapter(getActivity(), R.array.array_feature_packages_geek_pin, items), new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(final MaterialDialog materialDialog, final View view, final int which, final CharSequence charSequence) {
                        // which is the row position, so the host maps it to a package by its place
                        // in that array.
                        OnGeekPinSelectedListener geekPinSelectedListener = (OnGeekPinSelectedListener) getActivity();
                        geekPinSelectedListener.onGeekPinSelected(which);
                    }
                })
                .build();
    }
}
