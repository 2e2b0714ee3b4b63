package com.velneria.droidlock.havan.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.velneria.droidlock.R;

/**
 * A dialog that cannot be cancelled and offers positive, neutral and negative choices, each
 * forwarded to the hosting activity.
 */
public class WarningDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return new com.afollestad.materialdialogs.g(getActivity())
                .a(R.string.warning_title)
                .a(false)
                .d(R.string.warning_pos)
                .b(R.string.announcement_not_supported)
                .e(R.string.warning_neg)
                .a(new WarningPositiveCallback(this))
                .c(new WarningNegativeCallback(this))
                .b(new WarningNeutralCallback(this))
                .b();
    }

}
