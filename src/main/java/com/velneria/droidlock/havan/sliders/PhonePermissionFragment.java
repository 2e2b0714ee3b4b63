/*
 * Shows a setup step whose button passes the activity and code 0 to
 * PermissionHelper.requestPermissions. The screen logs the same analytics event, tag and labels as
 * DeviceAdminFragment. showSuccess restyles the button to its success state. It is protected, it
 * is not called within this class, and it needs onCreateView to have set permissionButton.
 */
package com.velneria.droidlock.havan.sliders;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.velneria.droidlock.R;
import com.velneria.droidlock.havan.helpers.AnalyticsHelper;
import com.velneria.droidlock.havan.helpers.PermissionHelper;

public class PhonePermissionFragment extends Fragment {

    private Button permissionButton;
    private TextView errorText;
    /**
     * Holds the same value as in DeviceAdminFragment, so this screen's analytics events carry that
     * fragment's labels.
     */
    private String logTag = "DeviceAdminSlider";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.phone_permission, container, false);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        //track Events
        AnalyticsHelper.trackEvent(
                "Device Admin Slider",
                "First Instance",
                logTag,
                logTag + "#onCreateView",
                getActivity()
        );
            permissionButton = (Button) rootView.findViewById(R.id.pButton);
            errorText = (TextView) rootView.findViewById(R.id.pError);
            permissionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
            // SmsPermissionFragment calls the same helper with 1, so the two screens differ only
            // in this argument.
            PermissionHelper.requestPermissions(getActivity(), 0);
                }
            });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            AppEventsLogger.activateApp(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            AppEventsLogger.deactivateApp(getActivity());
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void showSuccess() {
        // Only the button changes here; errorText keeps whatever visibility it already has.
        permissionButton.setText(getResources().getString(R.string.success));
        permissionButton.setTextColor(Color.parseColor("#00FF00"));
        // setBackground exists only from API 16, so older devices use setBackgroundDrawable;
        // @TargetApi lets the newer call pass the lint check.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            permissionButton.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.button_border_success));
        else
            permissionButton.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.button_border_success));
    }
}
