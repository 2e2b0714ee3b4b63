/*
 * Base fragment for the numbered intro slides. Each subclass passes two string resource ids to the
 * constructor, and onCreateView inflates premium_slide and sets them as title and description. The
 * ids are final, so a slide's text is fixed when it is constructed.
 */
package com.velneria.droidlock.havan.sliders;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velneria.droidlock.R;

/**
 * A slide of the premium intro (DefaultIntro): the title and description of one paid feature.
 */
public abstract class PremiumSlide extends Fragment {
    private final int titleId;
    private final int descriptionId;

    /**
     * Package-private, so only slides in this package can supply their ids.
     */
    PremiumSlide(int titleId, int descriptionId) {
        this.titleId = titleId;
        this.descriptionId = descriptionId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.premium_slide, container, false);
        ((TextView) view.findViewById(R.id.slide_title)).setText(titleId);
        ((TextView) view.findViewById(R.id.slide_description)).setText(descriptionId);
        return view;
    }
}
