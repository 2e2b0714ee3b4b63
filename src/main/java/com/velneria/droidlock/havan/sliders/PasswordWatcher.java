/*
 * Ties one watcher to one of the two master PIN fields, and only afterTextChanged acts. After any
 * edit, the view's id picks whose error is turned off: pwdLayout for input_pwd and rePwdLayout for
 * input_re_pwd. Editing one field leaves the other field's error in place, and views with other
 * ids are ignored.
 */
package com.velneria.droidlock.havan.sliders;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.velneria.droidlock.R;

/**
 * Clears the error shown on the input layout that belongs to the edited master PIN field.
 */
public class PasswordWatcher implements TextWatcher {

    final SetupMasterPinFragment holder;
    private View view;

    public PasswordWatcher(SetupMasterPinFragment holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (view.getId()) {
            case R.id.input_pwd:
                holder.pwdLayout.setErrorEnabled(false);
                break;
            case R.id.input_re_pwd:
                holder.rePwdLayout.setErrorEnabled(false);
                break;
        }
    }
}
