/*
 * Keeps the activity's colours and list adapters in step with the ViewPager. A newly selected page
 * recolours the toolbar, tabs and system bars through updateTabColors. Every change of scroll
 * state, whether a drag starting, the page settling or going idle, asks PinSwitchConfig to refresh
 * all its adapters.
 */
package com.velneria.droidlock;

import android.support.v4.view.ViewPager;

import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.havan.helpers.DebugLogger;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	   final TabAnimationActivity activity;

	   PageChangeListener(TabAnimationActivity activity) {
		      this.activity = activity;
		   }

		   @Override
		   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		   }

		   @Override
		   public void onPageSelected(int position) {
		      this.activity.updateTabColors(position);
		   }

		   @Override
		   public void onPageScrollStateChanged(int state) {
		      PinSwitchConfig.notifyAdapters();
		      DebugLogger.logInfo("TAA", "onPageScrollStateChanged");
		   }
		}
