package com.afollestad.materialdialogs.internal;

import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;

final class a$1 implements Runnable {

    final MaterialDialog a;

    final MaterialDialog.Builder b;

    a$1(MaterialDialog dialog, MaterialDialog.Builder inputCallback) {
        this.a = dialog;
        this.b = inputCallback;
    }

    @Override
    public void run() {
        this.a.getInputEditText().requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) this.b.getContext().getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(this.a.getInputEditText(), 2);
        }
    }
}
