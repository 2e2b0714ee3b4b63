/*
 * Fourth premium intro slide, titled with the utility enabler text and described with the
 * fingerprint and smart lock text.
 */
package com.velneria.droidlock.havan.sliders;

import com.velneria.droidlock.R;

/** Premium intro slide: the extras. */
public class FourthSlide extends PremiumSlide {
    public FourthSlide() {
        super(R.string.utility_enabler, R.string.fingerprint_and_smartlock);
    }
}
