/*
 * Drives the ViewPager from tab taps: the tapped position becomes the current page, the activity
 * recolours for it, and an analytics event named after the tab is sent. Positions follow the
 * addTab order in setupViewPager, and unselecting or reselecting a tab does nothing.
 */
package com.velneria.droidlock;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.velneria.droidlock.havan.helpers.AnalyticsHelper;

class TabSelectedListener implements TabLayout.OnTabSelectedListener {
	   final TabAnimationActivity activity;
	   final ViewPager pager;

	   TabSelectedListener(TabAnimationActivity activity, ViewPager pager) {
		      this.activity = activity;
		      this.pager = pager;
		   }

		   @Override
		   public void onTabSelected(TabLayout.Tab tab) {
		      // When the page actually changes, this also fires PageChangeListener.onPageSelected,
		      // so updateTabColors can run twice for one tap; repeating it gives the same colours.
		      this.pager.setCurrentItem(tab.getPosition());
		      this.activity.updateTabColors(tab.getPosition());
		      switch(tab.getPosition()) {
		      case 0:
		         AnalyticsHelper.trackEvent("Time Pin Tab", "Main UI", TabAnimationActivity.LOG_TAG, TabAnimationActivity.LOG_TAG + "#setOnTabSelectedListener", this.activity);
		         break;
		      case 1:
		         AnalyticsHelper.trackEvent("Date Pin Tab", "Main UI", TabAnimationActivity.LOG_TAG, TabAnimationActivity.LOG_TAG + "#setOnTabSelectedListener", this.activity);
		         break;
		      case 2:
		         AnalyticsHelper.trackEvent("Battery Pin Tab", "Main UI", TabAnimationActivity.LOG_TAG, TabAnimationActivity.LOG_TAG + "#setOnTabSelectedListener", this.activity);
		         break;
		      case 3:
		         AnalyticsHelper.trackEvent("Geek Pin Tab", "Main UI", TabAnimationActivity.LOG_TAG, TabAnimationActivity.LOG_TAG + "#setOnTabSelectedListener", this.activity);
		         break;
		      case 4:
		         AnalyticsHelper.trackEvent("Add-Ons Pin Tab", "Main UI", TabAnimationActivity.LOG_TAG, TabAnimationActivity.LOG_TAG + "#setOnTabSelectedListener", this.activity);
		         break;
		      case 5:
		         AnalyticsHelper.trackEvent("Extras Tab", "Main UI", TabAnimationActivity.LOG_TAG, TabAnimationActivity.LOG_TAG + "#setOnTabSelectedListener", this.activity);
		         break;
		      // Positions beyond 5 send no event.
		      default:
		         break;
		      }

		   }

		   @Override
		   public void onTabUnselected(TabLayout.Tab tab) {
		   }

		   @Override
		   public void onTabReselected(TabLayout.Tab tab) {
		   }
		}
