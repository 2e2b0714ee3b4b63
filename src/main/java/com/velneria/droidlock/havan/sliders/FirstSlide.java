package com.velneria.droidlock.havan.sliders;

import com.velneria.droidlock.R;

/** Premium intro slide: the time PIN offset. */
public class FirstSlide extends PremiumSlide {
    /**
     * Public no-argument constructor, which the fragment framework needs to recreate it.
     */
    public FirstSlide() {
        super(R.string.time_pin_enable_offset, R.string.time_pin_enable_offset_desc);
    }
}
