package com.velneria.droidlock.chirag.geekpin;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.prefs.GeekPinResolver;
import com.velneria.droidlock.chirag.prefs.PinStorage;
import com.velneria.droidlock.havan.helpers.AppContextHolder;

/**
 * Geek PIN format editor, opened from the "set geek pin" row: each pad button adds its
 * GeekPinResolver token (its text) to the format, clear empties it and save stores it.
 */
public class MainActivity extends Activity implements TextSizeApplier {

    String pinFormat;
    TextView formatView;
    TextView pinView;
    float pinTextSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geek_pin);
        formatView = (TextView) findViewById(R.id.geek_pin_format);
        pinView = (TextView) findViewById(R.id.geek_pin_preview);
        // Kept from the layout once, so every resize starts from the full size. Starting from the
        // last applied size would never let the text grow back.
        pinTextSize = pinView.getTextSize();
        pinFormat = PinStorage.getGeekPinFormat(this);
        showFormat();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points the shared holder at this activity while it is in front.
        AppContextHolder.context = this;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_clear:
                // Clearing only resets the edit; the stored format changes only on save.
                pinFormat = "";
                break;
            case R.id.button_SetGeekPin:
                // The geek PIN switch is already on (this row needs it); an empty format is never
                // saved.
                if (!pinFormat.equals("")) {
                    PinStorage.setGeekPinFormat(this, pinFormat);
                    finish();
                }
                // Returns without showFormat, so pressing save with an empty format changes
                // nothing.
                return;
            default:
                // Any other click comes from a pad Button, and its label is the token appended.
                pinFormat += ((Button) v).getText();
        }
        showFormat();
    }

    void showFormat() {
        formatView.setText(pinFormat);
        pinView.setText(GeekPinResolver.expandDateTokens(this, pinFormat));
        applyTextSize(pinView, pinTextSize);
    }

    /**
     * Shows the PIN at the given size, shrunk when it is wider than the view.
     */
    @Override
    public void applyTextSize(TextView pinTextView, float currentTextSize) {
        pinTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
        // Before layout the width is 0 or less, so the text keeps the given size. Example: 300 px
        // of room and 400 px of text at 40 px gives 40 × 300 / 400 = 30 px.
        float width = pinTextView.getWidth() - pinTextView.getPaddingLeft() - pinTextView.getPaddingRight();
        float textWidth = pinTextView.getPaint().measureText(pinTextView.getText().toString());
        if (width > 0 && textWidth > width)
            pinTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize * width / textWidth);
    }
}
