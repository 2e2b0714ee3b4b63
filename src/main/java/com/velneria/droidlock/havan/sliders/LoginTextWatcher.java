/*
 * Ties one watcher to one view. After any edit it checks that view's id, and only input_login
 * turns off the error on holder.inputLayout. The before and on change callbacks do nothing, so the
 * check runs once per edit, after the text is final.
 */
package com.velneria.droidlock.havan.sliders;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.velneria.droidlock.R;

/**
 * Clears the error shown on the login field's input layout once its text changes.
 */
public class LoginTextWatcher implements TextWatcher {

    final LoginFragment holder;
    private View view;

    public LoginTextWatcher(LoginFragment holder, View view) {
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
        // Switching on the view id lets the watcher be attached to any field; ids other than
        // input_login are ignored.
        switch (view.getId()) {
            case R.id.input_login:
                holder.inputLayout.setErrorEnabled(false);
                break;
        }
    }
}
