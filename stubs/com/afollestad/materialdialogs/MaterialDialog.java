// Stand-in for Material Dialogs' MaterialDialog (com.afollestad.materialdialogs), with its Builder
// and callbacks. The Builder keeps what the callers set and build() hands it on to Android's
// AlertDialog: title, content, a custom view, a list (an adapter, or items with a single choice),
// a number input with a length range, and the positive, negative and neutral buttons' callbacks.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.internal.DialogUtils;

/**
 * In this stub the dialog is built on Android's AlertDialog, so title, message and buttons are the
 * platform's. The library's MaterialDialog extends Dialog and draws its own layout instead.
 */
public class MaterialDialog extends AlertDialog implements DialogInterface.OnClickListener,
        AdapterView.OnItemClickListener, TextWatcher {

    final Builder builder;
    EditText input;
    ListView list;

    MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        setTitle(builder.title);
        setMessage(builder.content);
        setCancelable(builder.cancelable);
        View view = builder.customView;
        if (builder.inputCallback != null) {
            input = new EditText(builder.context);
            input.setInputType(builder.inputType);
            input.setHint(builder.inputHint);
            view = input;
        } else if (builder.adapter != null) {
            list = new ListView(builder.context);
            list.setAdapter(builder.adapter);
            list.setOnItemClickListener(this);
            if (builder.singleChoiceCallback != null) {
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                list.setItemChecked(builder.selectedIndex, true);
            }
            view = list;
        }
        if (view != null) {
            setView(view);
        }
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, this);
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = (TextView) findViewById(getContext().getResources().getIdentifier("alertTitle", "id", "android"));
        if (title != null) {
            title.setGravity(builder.titleGravity.gravity);
        }
        TextView message = (TextView) findViewById(android.R.id.message);
        if (message != null) {
            message.setGravity(builder.contentGravity.gravity);
            message.setLineSpacing(0, builder.lineSpacing);
        }
        if (input != null) {
            // The prefill goes in through the watcher, so the positive button starts enabled only
            // when its length is in range.
            input.addTextChangedListener(this);
            input.setText(builder.inputPrefill);
            DialogUtils.showKeyboard(this, builder);
        }
    }

    public final EditText getInputEditText() {
        return input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE) {
            if (input != null) {
                builder.inputCallback.onInput(this, input.getText());
            }
            if (builder.onPositive != null) {
                builder.onPositive.onClick(this, DialogAction.POSITIVE);
            }
        } else if (which == BUTTON_NEGATIVE && builder.onNegative != null) {
            builder.onNegative.onClick(this, DialogAction.NEGATIVE);
        } else if (which == BUTTON_NEUTRAL && builder.onNeutral != null) {
            builder.onNeutral.onClick(this, DialogAction.NEUTRAL);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CharSequence text = String.valueOf(parent.getItemAtPosition(position));
        if (builder.singleChoiceCallback == null) {
            builder.listCallback.onSelection(this, view, position, text);
            dismiss();
        } else if (builder.singleChoiceCallback.onSelection(this, view, position, text)) {
            builder.selectedIndex = position;
        } else {
            list.setItemChecked(builder.selectedIndex, true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        getButton(BUTTON_POSITIVE).setEnabled(s.length() >= builder.inputMin && s.length() <= builder.inputMax);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public interface ListCallbackSingleChoice {
        /** Returns whether the tapped row becomes the selected one. */
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {
        final Context context;
        CharSequence title, content, positiveText, negativeText, inputHint, inputPrefill;
        GravityEnum titleGravity = GravityEnum.START, contentGravity = GravityEnum.START;
        float lineSpacing = 1f;
        boolean cancelable = true;
        View customView;
        ListAdapter adapter;
        ListCallback listCallback;
        ListCallbackSingleChoice singleChoiceCallback;
        int selectedIndex = -1;
        int inputType, inputMin, inputMax = Integer.MAX_VALUE;
        InputCallback inputCallback;
        SingleButtonCallback onPositive, onNegative, onNeutral;

        public Builder(Context context) {
            this.context = context;
        }

        public final Context getContext() {
            return context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder titleGravity(GravityEnum gravity) {
            titleGravity = gravity;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder contentGravity(GravityEnum gravity) {
            contentGravity = gravity;
            return this;
        }

        public Builder lineSpacing(float multiplier) {
            lineSpacing = multiplier;
            return this;
        }

        public Builder items(int itemsRes) {
            adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice,
                    context.getResources().getTextArray(itemsRes));
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            singleChoiceCallback = callback;
            return this;
        }

        public Builder adapter(ListAdapter adapter, ListCallback callback) {
            this.adapter = adapter;
            listCallback = callback;
            return this;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            if (wrapInScrollView) {
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(view);
                view = scrollView;
            }
            customView = view;
            return this;
        }

        public Builder inputType(int type) {
            inputType = type;
            return this;
        }

        public Builder inputRange(int minLength, int maxLength) {
            inputMin = minLength;
            inputMax = maxLength;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            inputHint = hint;
            inputPrefill = prefill;
            inputCallback = callback;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder positiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        /**
         * This stub stores the callback but never adds a neutral button, so the callback cannot
         * fire; the library shows a neutral button when neutralText is set.
         */
        public Builder onNeutral(SingleButtonCallback callback) {
            onNeutral = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
