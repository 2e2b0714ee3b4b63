/*
 * Explains a denied permission and passes the button choice to the host activity: the negative
 * button calls onNegativeAction and the positive one onPositiveAction. Both callbacks cast
 * getActivity() to PermissionDeniedListener, so the host must implement it.
 */
package com.velneria.droidlock.havan.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velneria.droidlock.R;

public class PermissionDeniedDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getActivity())
                .title(R.string.permission_denied_title)
                .content(R.string.permission_denied_content)
                .negativeText(R.string.permission_denied_neg)
                .positiveText(R.string.permission_denied_pos)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The cast happens at click time, so a host that does not implement the
                        // listener fails with ClassCastException only when a button is pressed.
                        PermissionDeniedListener permissionDeniedListener = (PermissionDeniedListener) getActivity();
                        permissionDeniedListener.onNegativeAction();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Each button press gets the activity again, so the callback goes to
                        // whichever activity hosts the dialog at that moment.
                        PermissionDeniedListener permissionDeniedListener = (PermissionDeniedListener) getActivity();
                        permissionDeniedListener.onPositiveAction();
                    }
                })
                .build();
    }
}
