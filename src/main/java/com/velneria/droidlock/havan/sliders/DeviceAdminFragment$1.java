package com.velneria.droidlock.havan.sliders;

import android.view.View;

/**
 * Button listener that starts the device admin request on its fragment.
 */
class DeviceAdminFragment$1 implements View.OnClickListener {
    final DeviceAdminFragment fragment;

    DeviceAdminFragment$1(DeviceAdminFragment deviceAdminFragment) {
        this.fragment = deviceAdminFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.requestDeviceAdmin();
    }
}
