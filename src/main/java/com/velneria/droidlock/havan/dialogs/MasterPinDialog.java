/*
 * Shows the default master PIN from MasterPinStore and, when OK is pressed, finishes the host
 * activity, first turning the login slider flag on if it was off.
 */
package com.velneria.droidlock.havan.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.prefs.AppFlags;
import com.velneria.droidlock.chirag.prefs.MasterPinStore;
import com.velneria.droidlock.havan.helpers.DebugLogger;

public class MasterPinDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getActivity())
                .title(getResources().getString(R.string.master_pin_dialog_message))
                .content(MasterPinStore.getDefaultMasterPin())
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        DebugLogger.logInfo("MasterPinMaterialDialog", "Login Slider Status > " + AppFlags.isLoginSliderEnabled());
                        // Result code 14 is set only on the press that switches the slider on;
                        // when it was already on, the activity just finishes with whatever result
                        // it had.
                        if (!AppFlags.isLoginSliderEnabled()) {
                            AppFlags.setLoginSliderEnabled(true);
                            getActivity().setResult(14);
                            getActivity().finish();
                        } else
                            getActivity().finish();
                    }
                })
                .build();
    }
}
