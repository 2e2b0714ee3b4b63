/*
 * Handles a dialog button press by removing the app's device-administrator status and then opening
 * the system uninstall screen for this package. Admin removal comes first because the system will
 * not uninstall an app that is still an active device administrator.
 */
package com.velneria.droidlock.havan.settings;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velneria.droidlock.chirag.DevicePolicyAdmin;

class UninstallDialogListener implements MaterialDialog.SingleButtonCallback {
    final SettingsFragment fragment;
    final Context context;

    UninstallDialogListener(SettingsFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * The pressed action is ignored, so any button this listener is attached to starts the
     * removal.
     */
    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        //Device Policy Manager service
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName componentName = new ComponentName(context, DevicePolicyAdmin.class);
        devicePolicyManager.removeActiveAdmin(componentName);
        Uri packageUri = Uri.parse("package:" + context.getPackageName());
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
        // Started through the fragment, so the uninstall screen launches from the fragment's host
        // activity.
        fragment.startActivity(uninstallIntent);
    }
}
