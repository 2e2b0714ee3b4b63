package com.velneria.droidlock.havan.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.velneria.droidlock.R;
import com.velneria.droidlock.havan.helpers.AppContextHolder;

/**
 * Opened from the "our apps" menu entry; lists the developer's apps, which is this app alone.
 */
public class OurAppsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is a single TextView built in code; no layout is inflated.
        TextView appName = new TextView(this);
        appName.setText(R.string.app_name);
        setContentView(appName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points the shared holder at this activity while it is in front.
        AppContextHolder.context = this;
    }
}
