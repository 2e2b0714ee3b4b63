package com.velneria.droidlock.havan.sliders;

import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.github.paolorotolo.appintro.AppIntro2;

public class DeviceAdminLayoutIntro extends AppIntro2 {

    @Override
    public void init(Bundle savedInstanceState) {
        //Initialize fabric library
        b.a.a.a.e.a(this, new Answers());

        addSlide(new DeviceAdminFragment());
    }

    @Override
    public void c() {
        finish();

    }

    @Override
    public void d() {
    }

    @Override
    public void e() {

    }


}
