// Stand-in for AppIntro's AppIntroViewPager (com.github.paolorotolo.appintro): the pager of an
// AppIntro or AppIntro2 screen. It holds the added slides, shows the next button on every slide but
// the last and the done button on the last, and while locked ignores swipes, so only the buttons
// move it.
package com.github.paolorotolo.appintro;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velneria.droidlock.R;

import java.util.ArrayList;
import java.util.List;

public class AppIntroViewPager extends ViewPager {

    final List<Fragment> slides = new ArrayList<>();
    View next, done;
    boolean locked, buttonsShown = true;

    public AppIntroViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setUp(FragmentActivity activity) {
        next = activity.findViewById(R.id.appintro_next);
        done = activity.findViewById(R.id.done);
        setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        });
    }

    void addSlide(Fragment slide) {
        slides.add(slide);
        getAdapter().notifyDataSetChanged();
        updateButtons();
    }

    void updateButtons() {
        boolean last = getCurrentItem() >= slides.size() - 1;
        next.setVisibility(buttonsShown && !last ? VISIBLE : GONE);
        done.setVisibility(buttonsShown && last ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !locked && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !locked && super.onTouchEvent(event);
    }
}
