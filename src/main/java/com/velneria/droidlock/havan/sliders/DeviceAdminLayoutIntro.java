package com.velneria.droidlock.havan.sliders;

import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.github.paolorotolo.appintro.AppIntro2;

public class DeviceAdminLayoutIntro extends AppIntro2 {

    @Override
    public void init(Bundle savedInstanceState) {
        //Initialize fabric library
        io.fabric.sdk.android.Fabric.with(this, new Answers());

        a(new DeviceAdminFragment());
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
