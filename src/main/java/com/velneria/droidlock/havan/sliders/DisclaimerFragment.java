/*
 * Shows a disclaimer page. When the view is created, the text of the Disclaimer.txt asset is read
 * line by line and placed into a TextView. Analytics are logged under the SetupMasterPin labels,
 * and app events are turned on and off in onResume and onPause.
 */
package com.velneria.droidlock.havan.sliders;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.velneria.droidlock.R;
import com.velneria.droidlock.havan.helpers.AnalyticsHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DisclaimerFragment extends Fragment {

    private TextView disclaimerText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // inflate the layout
        View rootView = inflater.inflate(R.layout.disclaimer, container, false);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        //track Events
        AnalyticsHelper.trackEvent(
                "SetupMasterPin Slider Fragment",
                "SetupMasterPin",
                "SetupMasterPin",
                "SetupMasterPin#onCreateView",
                getActivity()
        );
        disclaimerText = (TextView) rootView.findViewById(R.id.textView_disclaimer_content);
        // try-with-resources closes the reader and the asset stream even when reading fails.
        try (InputStream inputStream = getActivity().getAssets().open("Disclaimer.txt");
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
            String str = "", line;

            // readLine drops line terminators, so "\n" is added back after each line. A non-empty
            // file therefore always ends in a newline, and an empty file gives "".
            while((line = bufferedReader.readLine()) != null){
                // Each += copies all the text so far, so the cost grows with the square of the
                // file length.
                str += line+"\n";
            }
            disclaimerText.setText(str);
        }catch(IOException ioe){
            ioe.printStackTrace();
        }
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
}
