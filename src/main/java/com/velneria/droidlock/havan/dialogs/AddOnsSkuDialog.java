/*
 * Shows the feature packages list with the add-on package first, each row paired with a price read
 * from PreferenceFlags, and hands the tapped row index to the hosting activity. The activity must
 * implement OnAddOnSelectedListener, or the cast in the callback throws ClassCastException.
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

public class AddOnsSkuDialog extends DialogFragment {
    String tag = "AddOnsSKUMaterialDialog";
    /**
     * Six slots, one per price; the adapter counts rows by the titles array and indexes these
     * prices by the same position, so the title array must not be longer than this.
     */
    CharSequence[] items = {"", "", "", "", "", ""};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Refilled each time the dialog is built, so a recreated dialog shows current prices; row
        // i shows title i next to price i.
        items[0] = PreferenceFlags.getAddOnsEnablerSkuPrice();
        items[1] = PreferenceFlags.getOffsetEnablerSkuPrice();
        items[2] = PreferenceFlags.getGeekPinEnablerSkuPrice();
        items[3] = PreferenceFlags.getUtilityEnablerSkuPrice();
        items[4] = PreferenceFlags.getPremiumSkuPrice();
        items[5] = PreferenceFlags.getPremiumSkuPlusDonationPrice();

        AnalyticsHelper.trackEvent(tag, tag, tag, tag, getActivity());
        return new MaterialDialog.Builder(getActivity())
                .positiveText(R.string.dismiss)
                .title(R.string.feature_packages)
                .adapter(new FeaturePackagesAdapter(getActivity(), R.array.array_feature_packages_add_on, items), new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog, View view, int which, CharSequence charSequence) {
                        OnAddOnSelectedListener addOnSelectedListener = (OnAddOnSelectedListener) getActivity();
                        // which is the row position, so it identifies a package only by its place
                        // in the array resource.
                        addOnSelectedListener.onAddOnSelected(which);
                    }
                })
                .build();
    }
}
