// Stand-in for AppIntro's AppIntro2 (com.github.paolorotolo.appintro): a screen of slides with next
// and done buttons. onCreate shows the pager and calls init, where the screen adds its slides with
// addSlide; the buttons call the onDonePressed and onNextPressed hooks, a slide change calls
// onSlideChanged. setSwipeLock locks swiping, setProgressButtonEnabled shows or hides the buttons.
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velneria.droidlock.R;

public abstract class AppIntro2 extends FragmentActivity {

    protected View nextButton, doneButton;
    private AppIntroViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appintro_layout);
        findViewById(R.id.appintro_skip).setVisibility(View.GONE);
        pager = (AppIntroViewPager) findViewById(R.id.appintro_pager);
        pager.setUp(this);
        nextButton = pager.next;
        doneButton = pager.done;
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                onNextPressed();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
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

    public AppIntroViewPager getPager() {
        return pager;
    }

    /** Locks swiping: only the next button (or the screen's own code) moves the pager. */
    public void setSwipeLock(boolean lock) {
        pager.locked = lock;
    }

    /** Shows or hides the next and done buttons. */
    public void setProgressButtonEnabled(boolean shown) {
        pager.buttonsShown = shown;
        pager.updateButtons();
    }

    /** Done pressed. */
    public abstract void onDonePressed();

    /** Next pressed, after the pager moved on. */
    public abstract void onNextPressed();

    /** Another slide shown. */
    public abstract void onSlideChanged();
}
