package com.velneria.droidlock.havan.sliders;

import com.velneria.droidlock.R;

/** Premium intro slide: the premium packages, which also unlock the app themes. */
public class FifthSlide extends PremiumSlide {
    /**
     * Public no-argument constructor, which the fragment framework needs to recreate it.
     */
    public FifthSlide() {
        super(R.string.premium_packages, R.string.pref_app_themes_title);
    }
}
