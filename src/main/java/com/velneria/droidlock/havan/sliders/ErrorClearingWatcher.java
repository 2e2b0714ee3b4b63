/*
 * Watches one text field and, after each edit, turns off the error on the matching input layout of
 * a SecretQaFragment, so a shown error disappears as soon as the user types in that field.
 */
package com.velneria.droidlock.havan.sliders;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.velneria.droidlock.R;

/**
 * Clears the error shown on the input layout that belongs to the edited field.
 */
public class ErrorClearingWatcher implements TextWatcher {

    /**
     * The question, answer and email layouts are read straight from this fragment, so they must be
     * set before the field is edited.
     */
    final SecretQaFragment holder;
    private View view;

    public ErrorClearingWatcher(SecretQaFragment holder, View view) {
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
        // Only these three ids are matched, and any other view id changes no layout.
        switch (view.getId()) {
            case R.id.input_question:
                holder.questionLayout.setErrorEnabled(false);
                break;
            case R.id.input_answer:
                holder.answerLayout.setErrorEnabled(false);
                break;
            case R.id.input_email:
                holder.emailLayout.setErrorEnabled(false);
                break;
        }
    }
}
