package com.afollestad.materialdialogs.internal;

import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.g;

final class a$1 implements Runnable {

    final f a;

    final g b;

    a$1(f dialog, g inputCallback) {
        this.a = dialog;
        this.b = inputCallback;
    }

    @Override
    public void run() {
        this.a.f().requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) this.b.a().getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(this.a.f(), 2);
        }
    }
}
