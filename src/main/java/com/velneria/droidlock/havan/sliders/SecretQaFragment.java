/*
 * Collects the secret question, answer and email used to recover a forgotten master pin, and
 * checks them later. When the view is created, the fragment reads MasterPinStore's forgot flag. If
 * the flag is not set, it sets it, fills in and locks the question from RecoveryPrefs, and moves
 * focus to the answer. saveSecretQa validates the three fields in order and writes their trimmed
 * values to RecoveryPrefs. checkAndShowPinDialog compares the entered email and answer with the
 * stored ones and shows MasterPinDialog when both match. Each input has its own
 * ErrorClearingWatcher built with this fragment.
 */
package com.velneria.droidlock.havan.sliders;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.chirag.prefs.RecoveryPrefs;
import com.velneria.droidlock.chirag.prefs.MasterPinStore;
import com.velneria.droidlock.havan.dialogs.MasterPinDialog;
import com.velneria.droidlock.havan.helpers.AnalyticsHelper;
import com.velneria.droidlock.havan.helpers.DebugLogger;

public class SecretQaFragment extends Fragment {

    TextInputLayout questionLayout, answerLayout, emailLayout;
    EditText questionInput, answerInput, emailInput;
    /**
     * True when the forgot flag was not yet set at the moment the view was created.
     */
    private boolean pinMissing;
    private TextView masterPinView;
    private Button sampleButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.secret_q_a, container, false);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        //track Events
        AnalyticsHelper.trackEvent(
                "SecretQA Slider Fragment",
                "SecretQA",
                "SecretQA",
                "SecretQA#onCreateView",
                getActivity()
        );

            questionLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_question);
            answerLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_answer);
            emailLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_email);
            questionInput = (EditText) rootView.findViewById(R.id.input_question);
            answerInput = (EditText) rootView.findViewById(R.id.input_answer);
            emailInput = (EditText) rootView.findViewById(R.id.input_email);
            masterPinView = (TextView) rootView.findViewById(R.id.display_master_pin);
            sampleButton = (Button) rootView.findViewById(R.id.buttonX);

            questionInput.addTextChangedListener(new ErrorClearingWatcher(this, questionInput));
            answerInput.addTextChangedListener(new ErrorClearingWatcher(this, answerInput));
            emailInput.addTextChangedListener(new ErrorClearingWatcher(this, emailInput));

            // The flag is set right away, so a later view creation finds it set and leaves the
            // question editable. That lasts until something clears the flag, as LoginFragment's
            // forgot button does.
            pinMissing = !MasterPinStore.isForgotMasterPin();
            if (pinMissing) {
                MasterPinStore.setForgotMasterPin(true);
                // Adding "" makes a null from getSecretQuestion show as the text "null" rather than
                // fail.
                questionInput.setText("" + RecoveryPrefs.getSecretQuestion());
                // Disabled so that the user answers the stored question instead of editing it.
                questionInput.setEnabled(false);
                answerInput.requestFocus();
            }
        // The sample button only fills the three fields with fixed values; it does not call
        // saveSecretQa.
        sampleButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                questionInput.setText("aa");
                answerInput.setText("bb");
                emailInput.setText("cc@cc.com");
            }
        });
        return rootView;
    }

    protected void checkAndShowPinDialog() {

        // The question is not compared. The email and answer must equal the stored values exactly
        // and are not trimmed. saveSecretQa stored trimmed values, so a stored "bb" does not match
        // an input of "bb ".
        if (emailInput.getText().toString().equals(RecoveryPrefs.getEmail())
                && answerInput.getText().toString().equals(RecoveryPrefs.getSecretAnswer())) {
            // MasterPinDialog is shown through the platform FragmentManager and transaction types,
            // not the support ones this fragment extends.
            FragmentManager fm = getActivity().getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // A dialog still shown from an earlier open is removed before the new one is shown.
            android.app.Fragment prev = fm.findFragmentByTag("master_pin");
            // A dialog still shown under the same tag is removed in the same transaction, so two
            // dialogs never stack.
            if (prev != null) {
                ft.remove(prev);
            }
            // With the transaction on the back stack, pressing back pops it and closes the dialog.
            ft.addToBackStack(null);

            MasterPinDialog newDialog = new MasterPinDialog();
            newDialog.show(ft, "master_pin");
        } else {
            // A mismatch only shows a toast; there is no count and no lockout.
            Toast.makeText(AppController.getAppContext(), R.string.qa_forgot_error,
                    Toast.LENGTH_LONG).show();
        }
    }

    protected boolean saveSecretQa() {
        try {
            // The fields are checked in order: question, then answer, then email. Only the first
            // failure gets an error, and the method returns at once, so an error set earlier on
            // another field stays until all three pass.
            if (questionInput.getText().toString().trim().isEmpty()) {
                questionLayout.setError(getString(R.string.error_question_empty));
                focusView(questionInput);
                return false;
            } else if (answerInput.getText().toString().trim().isEmpty()) {
                answerLayout.setError(getString(R.string.error_answer_empty));
                focusView(answerInput);
                return false;
            } else if (TextUtils.isEmpty(emailInput.getText().toString())
                    || !Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString())
                    .matches()) {
                emailLayout.setError(getString(R.string.error_email_address));
                focusView(emailInput);
                return false;
            } else {

                // Errors are cleared on all three layouts, but only when every check has passed.
                questionLayout.setErrorEnabled(false);
                emailLayout.setErrorEnabled(false);
                answerLayout.setErrorEnabled(false);
                RecoveryPrefs.setSecretQuestion(questionInput.getText().toString().trim());
                RecoveryPrefs.setSecretAnswer(answerInput.getText().toString().trim());
                RecoveryPrefs.setEmail(emailInput.getText().toString().trim());
                DebugLogger.logInfo("AA","SAVING BRO");
            }
        } catch(Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if(PinSwitchConfig.enabledFlag)
                e.printStackTrace();
        }
        return true;
    }

    /**
     * Works the same way as LoginFragment's focusView: the window pans only if the field takes
     * focus.
     */
    private void focusView(View input) {
        if (input.requestFocus()) {
            getActivity().getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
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
}
