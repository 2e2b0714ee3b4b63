/*
 * Shows a setup step whose button asks for permissions through PermissionHelper with code 1, the
 * same helper PhonePermissionFragment calls with 0. showError and showSuccess are protected, are
 * not called within this class, and switch the screen between its failure and success states.
 * showError only reveals the error text, while showSuccess hides it again and restyles the button.
 * Both need onCreateView to have run so that the views are set.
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

public class SmsPermissionFragment extends Fragment {

    private Button permissionButton;
    private TextView errorText;
    /**
     * Holds the same value as in DeviceAdminFragment, so this screen reports analytics under the
     * device admin labels.
     */
    private String logTag = "DeviceAdminSlider";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sms_permission, container, false);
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
            permissionButton = (Button) rootView.findViewById(R.id.sButton);
            // Only showError and showSuccess change this view's visibility.
            errorText = (TextView) rootView.findViewById(R.id.sError);

            permissionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The 1 tells this request apart from the phone step's 0 in the same helper.
                    PermissionHelper.requestPermissions(getActivity(), 1);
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

    protected void showError() {
        // Only the error text changes, so the button keeps its label and can be tapped again to
        // retry.
        errorText.setVisibility(View.VISIBLE);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void showSuccess() {
        // Hides any error revealed by an earlier showError. INVISIBLE keeps the layout space, so
        // the button does not move.
        errorText.setVisibility(View.INVISIBLE);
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
