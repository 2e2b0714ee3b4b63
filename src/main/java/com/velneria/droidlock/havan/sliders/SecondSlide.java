package com.velneria.droidlock.havan.sliders;

import com.velneria.droidlock.R;

/** Premium intro slide: the geek PIN. */
public class SecondSlide extends PremiumSlide {
    /**
     * Public no-argument constructor, which the fragment framework needs to recreate it.
     */
    public SecondSlide() {
        super(R.string.geek_pin_enable, R.string.geek_pin_desc);
    }
}
