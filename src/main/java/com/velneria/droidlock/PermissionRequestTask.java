/*
 * Runnable that asks PermissionHelper for the runtime permissions; startBackgroundSetup runs it on
 * a new thread, only on API 23 and later.
 */
package com.velneria.droidlock;

import com.velneria.droidlock.havan.helpers.PermissionHelper;

class PermissionRequestTask implements Runnable {
	   final TabAnimationActivity activity;

	   PermissionRequestTask(TabAnimationActivity activity) {
		      this.activity = activity;
		   }

		   @Override
		   public void run() {
		      PermissionHelper.requestPermissions(this.activity, 2);
		   }
		}
