// Stand-in for AppIntro's AppIntro (com.github.paolorotolo.appintro): a screen of slides with skip,
// next and done buttons. onCreate shows the pager and calls init, where the screen adds its slides;
// the buttons call the onSkipPressed, onNextPressed and onDonePressed hooks, a slide change calls
// onSlideChanged.
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velneria.droidlock.R;

public abstract class AppIntro extends FragmentActivity {

    private AppIntroViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appintro_layout);
        pager = (AppIntroViewPager) findViewById(R.id.appintro_pager);
        pager.setUp(this);
        findViewById(R.id.appintro_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkipPressed();
            }
        });
        pager.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                onNextPressed();
            }
        });
        pager.done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDonePressed();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pager.updateButtons();
                onSlideChanged();
            }
        });
        init(savedInstanceState);
    }

    public abstract void init(Bundle savedInstanceState);

    public void addSlide(Fragment slide) {
        pager.addSlide(slide);
    }

    /** Skip pressed. */
    public abstract void onSkipPressed();

    /** Next pressed, after the pager moved on. */
    public abstract void onNextPressed();

    /** Done pressed. */
    public abstract void onDonePressed();

    /** Another slide shown. */
    public abstract void onSlideChanged();
}
