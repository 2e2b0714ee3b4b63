/*
 * Requests the runtime permissions for reading phone state and SMS, chosen by a type code. It asks
 * only for permissions not yet granted and always uses request code 124.
 */
package com.velneria.droidlock.havan.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * Type 0 asks for phone state, type 1 for SMS, and types 2 and 3 for both in opposite order;
     * any other value requests nothing. For example, type 2 with phone state granted and SMS
     * missing sends one request for READ_SMS only.
     */
    public static void requestPermissions(Activity context, int permissionType) {
        // Collects readable labels for missing permissions whose rationale check returns false.
        // The request below is sent whether or not this list is empty.
        List<String> permissionNames = new ArrayList<>();
        List<String> permissions = new ArrayList<>();

        switch (permissionType) {
            case 0:
                if (!addIfNotGranted(permissions, Manifest.permission.READ_PHONE_STATE, context)) {
                    permissionNames.add("Read Phone State");
                }
                break;
            case 1:
                if (!addIfNotGranted(permissions, Manifest.permission.READ_SMS, context)) {
                    permissionNames.add("Read SMS");
                }
                break;
            case 2:
                if (!addIfNotGranted(permissions, Manifest.permission.READ_PHONE_STATE, context)) {
                    permissionNames.add("Read Phone State");
                }
                if (!addIfNotGranted(permissions, Manifest.permission.READ_SMS, context)) {
                    permissionNames.add("Read SMS");
                }
                break;
            case 3:
                if (!addIfNotGranted(permissions, Manifest.permission.READ_SMS, context)) {
                    permissionNames.add("Read SMS");
                }
                if (!addIfNotGranted(permissions, Manifest.permission.READ_PHONE_STATE, context)) {
                    permissionNames.add("Read Phone State");
                }
                break;
        }
        // No request goes out when every chosen permission is already granted.
        if (permissions.size() > 0) {
            if (permissionNames.size() > 0) {
                ActivityCompat.requestPermissions(context,
                        permissions.toArray(new String[permissions.size()]),
                        124);
            } else {
                ActivityCompat.requestPermissions(context, permissions.toArray(new String[permissions.size()]), 124);
            }
        }

    }

    /**
     * Adds perm to permits when it is not granted and returns shouldShowRequestPermissionRationale
     * for it. Returns true when perm is already granted, so false means the permission is missing
     * with no rationale to show.
     */
    private static boolean addIfNotGranted(List<String> permits, String perm, Activity act) {
        if (ContextCompat.checkSelfPermission(act, perm) != PackageManager.PERMISSION_GRANTED) {
            permits.add(perm);
            return ActivityCompat.shouldShowRequestPermissionRationale(act, perm);
        }
        return true;
    }

}
