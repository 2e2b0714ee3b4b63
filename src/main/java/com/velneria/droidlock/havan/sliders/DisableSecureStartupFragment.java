/*
 * Shows the setup step that tells the user to turn off secure startup. The button label is built
 * from a resource string followed by the default master pin. Both the button and the image send
 * their clicks to onClick, which opens the security settings through SecurityPrefs. Analytics and
 * app events are logged the same way as on the other slider steps.
 */
package com.velneria.droidlock.havan.sliders;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.prefs.MasterPinStore;
import com.velneria.droidlock.chirag.prefs.SecurityPrefs;
import com.velneria.droidlock.havan.helpers.AnalyticsHelper;

public class DisableSecureStartupFragment extends Fragment implements View.OnClickListener {

    private ImageView disableImage;
    private Button disableButton;
    private int index = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.disable_secure_startup, container, false);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        // Uses the same "Login Slider Fragment" category and "Login" action as LoginFragment, so
        // only the last two labels tell the two screens apart.
        AnalyticsHelper.trackEvent(
                "Login Slider Fragment",
                "Login",
                "DisableSecureStartup FRAGMENT",
                "DisableSecureStartup FRAGMENT#onCreateView",
                getActivity()
        );
        disableButton = (Button) rootView.findViewById(R.id.buttonDisableSecureStartup);
        disableImage = (ImageView) rootView.findViewById(R.id.imageView_disable_secure_startup);

        // The title text is read through the application context from AppController rather than
        // through getActivity().
        Context context = AppController.getAppContext();
        String title = context.getString(R.string.disable_secure_startup_temp);
        String pin = MasterPinStore.getDefaultMasterPin();
        // The label is the title, then the pin, then a period. For example, "Use pin " and "1234"
        // give "Use pin 1234.". If the pin is null, string concatenation shows the text "null".
        disableButton.setText(title+pin+".");

        // This fragment listens to both views, so onClick does not check which view was tapped.
        disableButton.setOnClickListener(this);
        disableImage.setOnClickListener(this);
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            AppEventsLogger.activateApp(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            AppEventsLogger.deactivateApp(getActivity());
    }

    @Override
    public void onClick(View v) {
        SecurityPrefs.openSecuritySettings(getActivity());
    }
}
