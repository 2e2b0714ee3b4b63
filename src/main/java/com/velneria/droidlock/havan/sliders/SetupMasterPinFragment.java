/*
 * Collects a PIN twice, validates it and saves it through MasterPinStore. onCreateView looks up
 * the fields and attaches a PasswordWatcher to each one. A caller then runs savePin, which checks
 * the first field, then the second, then whether they match, and stops at the first failure with
 * an error on the related layout. The manufacturer check sets a shared flag that limits the first
 * PIN to four characters. Facebook app events are turned on in onResume and off in onPause on API
 * 15 and above.
 */
package com.velneria.droidlock.havan.sliders;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.prefs.ManufacturerUtils;
import com.velneria.droidlock.chirag.prefs.MasterPinStore;
import com.velneria.droidlock.havan.helpers.AnalyticsHelper;
import com.velneria.droidlock.havan.helpers.DebugLogger;

/**
 * Setup slide where the user is asked to enter a password and re-enter it to confirm.
 * The password is stored as the Master PIN.
 */
public class SetupMasterPinFragment extends Fragment {
    TextInputLayout pwdLayout, rePwdLayout;
    EditText pwdInput, rePwdInput;
    Button sampleButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setup_master_pin, container, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // The SDK is initialised here, before onResume calls activateApp, under the same API
            // check.
            FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        }

        AnalyticsHelper.trackEvent("SetupMasterPin Slider Fragment", "SetupMasterPin",
                "SetupMasterPin", "SetupMasterPin#onCreateView",
                getActivity());

        pwdLayout = (TextInputLayout) view.findViewById(R.id.input_layout_pwd);
        rePwdLayout = (TextInputLayout) view.findViewById(R.id.input_layout_re_pwd);
        pwdInput = (EditText) view.findViewById(R.id.input_pwd);
        rePwdInput = (EditText) view.findViewById(R.id.input_re_pwd);

        // Each watcher is given the field it watches, so it can tell which layout it belongs to.
        pwdInput.addTextChangedListener(new PasswordWatcher(this, pwdInput));
        rePwdInput.addTextChangedListener(new PasswordWatcher(this, rePwdInput));

        pwdInput.clearFocus();

        // This only sets the flag to true. The flag is never cleared here, so a value already
        // stored elsewhere still applies on other devices.
        if (ManufacturerUtils.isManufacturer("Xiaomi")) {
            ManufacturerUtils.setDeviceRestrictionStatus4Digit(true);
        }

        sampleButton = (Button) view.findViewById(R.id.button_xxx);
        // Fills both fields with a preset PIN
        sampleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Four characters passes both length checks and makes the two fields match.
                pwdInput.setText("2501");
                rePwdInput.setText("2501");
            }
        });

        return view;
    }

    /**
     * Returns true only when every check passes. The checks run in this order: empty, under 4,
     * over 4 when the flag is set, then over 10. With the flag set, "12345" fails the four-digit
     * check. Without it, lengths 5 to 10 pass and 11 fails.
     */
    protected boolean validatePassword() {
        boolean status = false;
        // Trimming is used only for the empty test. The length checks below use the raw text
        // length.
        if (pwdInput.getText().toString().trim().isEmpty()) {
            pwdLayout.setError(getString(R.string.error_pwd_empty));
            focusView(pwdInput);
        } else {
            if (pwdInput.length() < 4) {
                pwdLayout.setError(getString(R.string.error_pwd_4));
                focusView(pwdInput);
            } else {
                if (ManufacturerUtils.getDeviceRestrictionStatus4Digit() && pwdInput.length() > 4) {
                    pwdLayout.setError(getString(R.string.max_four_digit_error));
                    focusView(pwdInput);
                } else {
                    if (pwdInput.length() > 10) {
                        pwdLayout.setError(getString(R.string.error_pwd_10));
                        focusView(pwdInput);
                    } else {
                        pwdLayout.setErrorEnabled(false);
                        status = true;
                    }
                }
            }
        }
        return status;
    }

    private void focusView(View view) {
        // The pan mode is applied only when the view actually takes focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    /**
     * Has no four-digit rule. A longer second entry is still rejected later, because
     * passwordsMatch requires the two entries to be equal.
     */
    protected boolean validateRePassword() {
        boolean status = false;
        if (rePwdInput.getText().toString().trim().isEmpty()) {
            rePwdLayout.setError(getString(R.string.error_re_pwd_empty));
            focusView(rePwdInput);
        } else {
            if (rePwdInput.length() < 4) {
                rePwdLayout.setError(getString(R.string.error_re_pwd_4));
                focusView(rePwdInput);
            } else if (rePwdInput.length() > 10) {
                rePwdLayout.setError(getString(R.string.error_re_pwd_10));
                focusView(rePwdInput);
            } else {
                rePwdLayout.setErrorEnabled(false);
                status = true;
            }
        }
        return status;
    }

    protected boolean passwordsMatch() {
        // The comparison is exact, with no trimming, so "1234 " and "1234" do not match.
        return pwdInput.getText().toString().equals(rePwdInput.getText().toString());
    }

    /**
     * Returns true only after the PIN has been stored. A failure on the first field stops before
     * the second field is checked, so only one error is added per call.
     */
    protected boolean savePin() {
        boolean status = false;
        if (!validatePassword()) {
            DebugLogger.logInfo("FIRST_INSTANCE", "password validation failure");
        } else if (!validateRePassword()) {
            DebugLogger.logInfo("FIRST_INSTANCE", "re-password validation failure");
        } else {
            if (passwordsMatch()) {
                // Clears any earlier mismatch error once the entries agree.
                rePwdLayout.setErrorEnabled(false);
                MasterPinStore.setMasterPin(pwdInput.getText().toString());
                status = true;
            } else {
                rePwdLayout.setError(getResources().getString(R.string.error_mismatch));
                // This calls requestFocus directly instead of focusView, so the soft input mode is
                // left unchanged here.
                rePwdInput.requestFocus();
            }
        }
        return status;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            AppEventsLogger.activateApp(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            AppEventsLogger.deactivateApp(getActivity());
        }
    }
}
