/*
 * Runs the device administrator step of a setup slider. Creating the view logs an analytics event
 * and connects the button to requestDeviceAdmin. That method opens the system activation screen
 * only when the admin component is not yet active, and it starts the lock services in either case.
 * The system answers through onActivityResult with request code 47: on RESULT_OK the button is
 * restyled as activated and the error text is hidden. showError is the only method here that makes
 * the error text visible, and it needs onCreateView to have set errorText first.
 */
package com.velneria.droidlock.havan.sliders;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.DevicePolicyAdmin;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.chirag.prefs.ServiceUtils;
import com.velneria.droidlock.havan.helpers.AnalyticsHelper;
import com.velneria.droidlock.havan.helpers.DebugLogger;

public class DeviceAdminFragment extends Fragment {

    private Button deviceAdminButton;
    private TextView errorText;
    /**
     * Serves as the analytics label and the debug log tag, and has a method name appended for the
     * event's last argument.
     */
    private String logTag = "DeviceAdminSlider";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.device_admin, container, false);
        // The SDK is initialised only on API 15 and above. onResume and onPause use the same
        // check, so app events are never activated on a device where the SDK was not initialised
        // here.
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

        // If the lookup or the listener setup throws, the exception is reported and the view is
        // still returned. In that case the button has no listener, and the fields may stay null.
        try {
            deviceAdminButton = (Button) rootView.findViewById(R.id.device_admin);
            errorText = (TextView) rootView.findViewById(R.id.device_admin_error);

            // The listener keeps an explicit reference to this fragment and forwards each click to
            // requestDeviceAdmin.
            deviceAdminButton.setOnClickListener(new DeviceAdminClickListener(this));
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if(PinSwitchConfig.enabledFlag)
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Called only from DeviceAdminClickListener, and it needs the fragment to be attached, because
     * getActivity() is used three times.
     */
    final void requestDeviceAdmin() {
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager)getActivity().getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName deviceAdmin = new ComponentName(getActivity(), DevicePolicyAdmin.class);
        // When the admin is already active, no activation screen opens. onActivityResult is then
        // never called with 47, so the button keeps its original look.
        if (!devicePolicyManager.isAdminActive(deviceAdmin)) {
            Intent activationIntent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            activationIntent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, deviceAdmin);
            activationIntent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,getActivity().getResources().getString(R.string.app_admin_description));
            // The request code 47 must match the case label in onActivityResult, or the result is
            // ignored.
            startActivityForResult(activationIntent, 47);
        }
        // This runs right after the activation screen is launched, not after its result, so the
        // services start whether or not the user accepts.
        ServiceUtils.startLockServices(getActivity());
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 47 is handled; any other code falls through the switch without effect.
        switch (requestCode) {
            case 47:
                try{
                    if(resultCode == Activity.RESULT_OK) {
                        // INVISIBLE keeps the text's layout space, so the button does not move
                        // when the error is hidden.
                        errorText.setVisibility(View.INVISIBLE);
                        deviceAdminButton.setText(getResources().getString(R.string.activated));
                        deviceAdminButton.setTextColor(Color.parseColor("#00FF00"));
                        // setBackground exists only from API 16. Older devices use
                        // setBackgroundDrawable, and @TargetApi lets the newer call pass the lint
                        // API check.
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                            deviceAdminButton.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.button_border_success));
                        else
                            deviceAdminButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.button_border_success));
                        AnalyticsHelper.trackEvent("Device Admin Enabled",
                                "First Instance",
                                logTag,
                                logTag + "#onActivityResult",
                                getActivity());

                    } else {
                        // Any result other than RESULT_OK, including a cancel, only records an
                        // event and a log line; the button and the error text are left as they
                        // were.
                        AnalyticsHelper.trackEvent("Device Admin Not Enabled",
                                "First Instance",
                                logTag,
                                logTag + "#onActivityResult",
                                getActivity());
                        DebugLogger.logInfo(logTag,"onActivityResult -- ACTIVATION_REQUEST -- else");
                    }
                    break;
                }
                catch (Exception e) {
                    // For example, if the views were never found, errorText is null, and the
                    // resulting NullPointerException is caught and reported here instead of
                    // crashing.
                    Crashlytics.getInstance().core.logException(e);
                    if(PinSwitchConfig.enabledFlag)
                    e.printStackTrace();
                }
        }
    }

    /**
     * Needs errorText to be set by onCreateView, or it throws a NullPointerException.
     */
    protected void showError() {
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with deactivateApp in onPause so that app events follow the fragment's visible
        // time.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            AppEventsLogger.activateApp(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            AppEventsLogger.deactivateApp(getActivity());
    }

    /**
     * Being a static nested class, it has no hidden link to an outer instance; the fragment
     * reference is passed in explicitly.
     */
    static class DeviceAdminClickListener implements View.OnClickListener {
        final DeviceAdminFragment fragment;

        DeviceAdminClickListener(DeviceAdminFragment deviceAdminFragment) {
            this.fragment = deviceAdminFragment;
        }

        @Override
        public void onClick(View view) {
            this.fragment.requestDeviceAdmin();
        }
    }
}
