// Stand-in for AppIntro's AppIntro2 (com.github.paolorotolo.appintro): a screen of slides with next
// (m) and done (n) buttons. onCreate shows the pager and calls init, where the screen adds its
// slides with a(Fragment); the buttons call the done c() and next d() hooks, a slide change calls
// e(). b() locks swiping, b(boolean) shows or hides the buttons.
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velneria.droidlock.R;

public abstract class AppIntro2 extends FragmentActivity {

    protected View m, n;
    private AppIntroViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appintro_layout);
        findViewById(R.id.appintro_skip).setVisibility(View.GONE);
        pager = (AppIntroViewPager) findViewById(R.id.appintro_pager);
        pager.setUp(this);
        m = pager.next;
        n = pager.done;
        m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                d();
            }
        });
        n.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pager.updateButtons();
                e();
            }
        });
        init(savedInstanceState);
    }

    public abstract void init(Bundle savedInstanceState);

    public void a(Fragment slide) {
        pager.addSlide(slide);
    }

    public AppIntroViewPager a() {
        return pager;
    }

    /** Locks swiping: only the next button (or the screen's own code) moves the pager. */
    public void b() {
        pager.locked = true;
    }

    /** Shows or hides the next and done buttons. */
    public void b(boolean shown) {
        pager.buttonsShown = shown;
        pager.updateButtons();
    }

    /** Done pressed. */
    public abstract void c();

    /** Next pressed, after the pager moved on. */
    public abstract void d();

    /** Another slide shown. */
    public abstract void e();
}
