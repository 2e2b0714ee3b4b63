/*
 * Supplies pages to a support-library view pager. Each addTab call appends one title and one
 * placeholder Fragment. The size of the placeholder list sets the page count, and getItem builds a
 * new SettingsListFragment for the requested position.
 */
package com.velneria.droidlock;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velneria.droidlock.chirag.ui.SettingsListFragment;

import java.util.ArrayList;
import java.util.List;

class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Only its size is ever read, through getCount; the Fragment objects stored here are never
     * handed to the pager.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A new SettingsListFragment is built from the index on every call, so the fragment shown
        // at a position depends only on that index.
        return new SettingsListFragment(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void addTab(String title) {
        fragments.add(new Fragment());
        titles.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // addTab grows both lists together, so every index below getCount has a title.
        return titles.get(position);
    }

}
