/*
 * Shows a single DeviceAdminFragment slide and closes the activity when done is pressed; the next
 * and slide-change callbacks do nothing.
 */
package com.velneria.droidlock.havan.sliders;

import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.github.paolorotolo.appintro.AppIntro2;

public class DeviceAdminLayoutIntro extends AppIntro2 {

    @Override
    public void init(Bundle savedInstanceState) {
        //Initialize fabric library
        io.fabric.sdk.android.Fabric.with(this, new Answers());

        addSlide(new DeviceAdminFragment());
    }

    @Override
    public void onDonePressed() {
        finish();

    }

    @Override
    public void onNextPressed() {
    }

    @Override
    public void onSlideChanged() {

    }


}
