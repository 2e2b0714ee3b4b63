/*
 * Asks for the master PIN when the widget is tapped while AutoStart is on, and turns AutoStart off
 * once the typed text matches. The PIN is checked on every text change rather than on a button
 * press, so the activity closes as soon as the field holds exactly the stored PIN. On a match it
 * clears AutoStart first and then broadcasts an update to MyWidgetProvider, which reads the status
 * again and shows the unlocked icon.
 */
package com.velneria.droidlock.chirag.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.chirag.prefs.AutoStartPrefs;
import com.velneria.droidlock.chirag.prefs.MasterPinStore;
import com.velneria.droidlock.havan.helpers.DebugLogger;

/**
 * This activity is started from the widget when AutoStart is ON; entering the master PIN switches AutoStart off
 */

public class WidgetLoginActivity extends AppCompatActivity {

    //To check if WidgetLoginActivity is opened from MyWidgetProvider
    public static String EXTRA_FROM_WIDGET = "FROM_WIDGET";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        // Without a launch intent none of the login handling is attached; the layout is still
        // shown.
        if(getIntent() != null) {
            final Context context = this;
            final EditText passwordEditText = (EditText) findViewById(R.id.input_login);
            final Button forgotPinButton = (Button) findViewById(R.id.button_forgot);
            if (forgotPinButton != null) {
                // INVISIBLE rather than GONE keeps the button's space in the login layout, so PIN
                // recovery is not offered here and the layout does not shift.
                forgotPinButton.setVisibility(View.INVISIBLE);
            }

            final Activity activity = this;

            if (passwordEditText != null) {
                passwordEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // An empty field is never compared, so deleting the last digit does
                        // nothing.
                        if (s.length() != 0) {
                            String string = s.toString();
                            // The whole current text must equal the stored PIN: with PIN 1234, the
                            // texts 1, 12 and 123 fail and 1234 matches on the fourth keystroke; a
                            // longer text never matches.
                            if (string.equals(MasterPinStore.getMasterPin(context, true))) {
                                // AutoStart is cleared before the broadcast because the widget
                                // provider reads this preference to pick the icon.
                                AutoStartPrefs.setAutoStartEnabled(context, false);
                                DebugLogger.logInfo("WidgetLoginActivity", "Old Status:" + AutoStartPrefs.isAutoStartEnabled(context));
                                sendUnlockBroadcast(context);
                                DebugLogger.logInfo("WidgetLoginActivity", "New Status:" + AutoStartPrefs.isAutoStartEnabled(context));
                                // Closing ends the flow; a wrong entry leaves the activity open
                                // for more typing.
                                activity.finish();
                            } else {
                                // Only the length is logged, so the typed digits do not reach the
                                // log.
                                DebugLogger.logInfo("WLA", "String length: " + s.length());
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }

        }
    }

    /**
     * Send an UPDATE broadcast to MyWidgetProvider to update the widget icon
     */
    public static void sendUnlockBroadcast(Context context) {
        // onReceive works this flag out again from the intent extras when the broadcast arrives.
        PinSwitchConfig.onlyUpdateWidgetIcon = true;
        Intent intent = new Intent(context, MyWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // With this extra set, MyWidgetProvider.onReceive sets onlyUpdateWidgetIcon to true, so
        // updateWidgets only refreshes the icon from the cleared AutoStart flag and does not treat
        // this as a tap.
        intent.putExtra(EXTRA_FROM_WIDGET,true);
        // MyWidgetProvider only handles the update when the ids array is not empty
        int[] ids = new int[]{R.xml.widget_app_provider};
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);

        // The intent names MyWidgetProvider as its class, so only that receiver gets it.
        context.sendBroadcast(intent);
    }

}
