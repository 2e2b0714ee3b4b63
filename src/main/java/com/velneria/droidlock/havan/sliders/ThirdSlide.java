package com.velneria.droidlock.havan.sliders;

import com.velneria.droidlock.R;

/** Premium intro slide: the add-ons. */
public class ThirdSlide extends PremiumSlide {
    /**
     * Public no-argument constructor, which the fragment framework needs to recreate it.
     */
    public ThirdSlide() {
        super(R.string.add_on_enabler, R.string.add_on_enabler_desc);
    }
}
