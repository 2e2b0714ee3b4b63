/*
 * Handles a tap on the widget warning that updateWidgetLockStatus shows when auto-start is off: it
 * turns auto-start back on, sends the unlock broadcast, hides the warning and refreshes the PIN
 * texts through the activity's static members.
 */
package com.velneria.droidlock;

import android.view.View;

import com.velneria.droidlock.chirag.prefs.AutoStartPrefs;
import com.velneria.droidlock.chirag.widget.WidgetLoginActivity;

class WidgetErrorClickListener implements View.OnClickListener {
	   final TabAnimationActivity activity;

	   WidgetErrorClickListener(TabAnimationActivity activity) {
		      this.activity = activity;
		   }

		   @Override
		   public void onClick(View view) {
		      AutoStartPrefs.setAutoStartEnabled(this.activity.activityContext, true);
		      WidgetLoginActivity.sendUnlockBroadcast(this.activity.activityContext);
		      TabAnimationActivity.widgetErrorView.setVisibility(View.GONE);
		      TabAnimationActivity.refreshPinTexts();
		   }
		}
