package com.velneria.droidlock;

import com.velneria.droidlock.havan.helpers.PermissionHelper;

class TabAnimationActivity$6 implements Runnable {
	   final TabAnimationActivity activity;

	   TabAnimationActivity$6(TabAnimationActivity activity) {
		      this.activity = activity;
		   }

		   @Override
		   public void run() {
		      PermissionHelper.requestPermissions(this.activity, 2);
		   }
		}
