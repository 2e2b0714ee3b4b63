/*
 * Runs the login step of the setup slider. It has a password field that is checked against the
 * default master pin from MasterPinStore, and a forgot button that opens SecondLayoutIntro. A
 * LoginTextWatcher is built with this fragment and the field. validateLogin, validateNotEmpty and
 * checkPassword are protected and are not called within this class. Each failed check shows its
 * error on the TextInputLayout and moves focus to the field. checkPassword counts mismatches in
 * failedAttempts. What the forgot button does depends on MasterPinStore's master pin flag.
 */
package com.velneria.droidlock.havan.sliders;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.chirag.prefs.AppFlags;
import com.velneria.droidlock.chirag.prefs.MasterPinStore;
import com.velneria.droidlock.havan.helpers.AnalyticsHelper;
import com.velneria.droidlock.havan.helpers.DebugLogger;

public class LoginFragment extends Fragment {
    TextInputLayout inputLayout;
    EditText passwordInput;

    /**
     * Counts mismatches for this fragment instance only; it starts at 0 whenever a new instance is
     * created.
     */
    private int failedAttempts = 0;
    private Button forgotButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // inflate the layout
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.login, container, false);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        //track Events
        AnalyticsHelper.trackEvent(
                "Login Slider Fragment",
                "Login",
                "LOGIN FRAGMENT",
                "LOGIN FRAGMENT#onCreateView",
                getActivity()
        );
        inputLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_login);
        passwordInput = (EditText) rootView.findViewById(R.id.input_login);
        forgotButton = (Button) rootView.findViewById(R.id.button_forgot);
        passwordInput.addTextChangedListener(new LoginTextWatcher(this, passwordInput));
        // Enter and D-pad center are consumed on ACTION_DOWN by returning true, so the field never
        // acts on them. Key-up events and all other keys return false and are handled as usual.
        passwordInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        forgotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // With the master pin flag set, both flags are cleared, the field and its error are
            // reset, and result code 14 is set on the host before SecondLayoutIntro starts. The
            // host is not finished on this path.
            if(MasterPinStore.isMasterPinFlag()) {
                DebugLogger.logInfo("LOGIN FRAGMENT","forgot button clicked -- if condition ");
                MasterPinStore.setForgotMasterPin(false);
                MasterPinStore.setMasterPinFlag(false);
                inputLayout.setErrorEnabled(false);
                passwordInput.setText("");
                getActivity().setResult(14);
                Intent intent = new Intent(getActivity().getApplicationContext(), SecondLayoutIntro.class);
                startActivity(intent);
            } else {
                // Without the flag, only the forgot flag is cleared, and the host activity is
                // finished before SecondLayoutIntro starts.
                DebugLogger.logInfo("LOGIN FRAGMENT","forgot button clicked -- else condition");
                MasterPinStore.setForgotMasterPin(false);
                // finish() only marks the activity to close, so getActivity() still returns it for
                // the intent on the next lines.
                getActivity().finish();
                Intent intent = new Intent(getActivity().getApplicationContext(), SecondLayoutIntro.class);
                startActivity(intent);
            }
            }
        });
        return rootView;
    }

    /**
     * The window is set to pan, which keeps the field visible above the soft keyboard. This
     * happens only when the field actually takes focus.
     */
    private void focusView(View input) {
        if (input.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    protected boolean validateNotEmpty() {
        try {
            // Because of trim, input made only of whitespace, such as "   ", counts as empty.
            if (passwordInput.getText().toString().trim().isEmpty()) {
                inputLayout.setError(getString(R.string.error_pwd_empty));
                focusView(passwordInput);
                return false;
            } else {
                // Disabling the error removes both its message and the space it took below the
                // field.
                inputLayout.setErrorEnabled(false);
            }
        } catch(Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if(PinSwitchConfig.enabledFlag)
                e.printStackTrace();
        }
        return true;
    }

    protected boolean validateLogin() {
        try {
            // Returns false only when validateNotEmpty does. In all other cases it returns true,
            // including after an exception.
            if (!validateNotEmpty()) {
                DebugLogger.logInfo("LOGIN FRAGMENT","login validation fail");
                return false;
            }
        } catch(Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if(PinSwitchConfig.enabledFlag)
                e.printStackTrace();
        }
        return true;
    }

    protected boolean checkPassword() {
        try {
            // The comparison is exact and untrimmed, unlike the empty check. " 1234" does not
            // match "1234", and a null stored pin never matches.
            if (!passwordInput.getText().toString().equals(MasterPinStore.getDefaultMasterPin())) {
                failedAttempts++;
                inputLayout.setError(getString(R.string.error_login_mismatch));
                focusView(passwordInput);
                return false;
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if(PinSwitchConfig.enabledFlag)
                e.printStackTrace();
            // An exception counts as a failed check but does not increase failedAttempts.
            return false;
        }

        return true;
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
}
