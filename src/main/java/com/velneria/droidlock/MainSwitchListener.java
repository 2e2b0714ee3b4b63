/*
 * Reacts to the main switch toggle by posting a SwitchChangeTask, which carries the new checked
 * value, to the activity's UI thread. Turning the switch on requests device admin. If admin is
 * then active, the task sets the master switch status and resets PIN state with true; otherwise it
 * resets with false. Turning it off resets with false and calls DevicePolicyHelper.setMasterPin
 * with false.
 */
package com.velneria.droidlock;

import android.util.Log;
import android.widget.CompoundButton;

import com.velneria.droidlock.chirag.prefs.DevicePolicyHelper;
import com.velneria.droidlock.chirag.prefs.MasterSwitch;
import com.velneria.droidlock.chirag.prefs.PinUtils;
import com.velneria.droidlock.havan.helpers.DebugLogger;

class MainSwitchListener implements CompoundButton.OnCheckedChangeListener {
	   final TabAnimationActivity activity;

	   MainSwitchListener(TabAnimationActivity activity) {
		      this.activity = activity;
		   }

		   @Override
		   public void onCheckedChanged(CompoundButton button, final boolean isChecked) {
		      // isChecked is captured now, so the task acts on the value at toggle time even if
		      // the switch changes before the task runs.
		      this.activity.runOnUiThread(new SwitchChangeTask(this, isChecked));
		   }

    static class SwitchChangeTask implements Runnable {
        final MainSwitchListener listener;
        final boolean isChecked;

        SwitchChangeTask(MainSwitchListener listener, boolean isChecked) {
            this.listener = listener;
            this.isChecked = isChecked;
        }

        @Override
        public void run() {
            Log.e("AA", "isChecked: " + this.isChecked);
            if(this.isChecked) {
                DebugLogger.logInfo("MSWITCH onCheckedChange", "IF CONDITION MAIN SWITCH STATUS ++++> " + this.listener.activity.mainSwitch.isChecked());
                DebugLogger.logError(TabAnimationActivity.LOG_TAG, "IS Admin active:" + !DevicePolicyHelper.isAdminActive());
                this.listener.activity.requestDeviceAdmin();
                // The admin state is read after requestDeviceAdmin returns, and whatever it
                // reports at that moment decides whether PIN state is reset with false or true.
                if(!DevicePolicyHelper.isAdminActive()) {
                    PinUtils.resetAll(this.listener.activity.activityContext, false);
                } else {
                    DebugLogger.logError(TabAnimationActivity.LOG_TAG, "IS Admin active:" + !DevicePolicyHelper.isAdminActive());
                    MasterSwitch.setMasterSwitchStatus(this.listener.activity.getApplicationContext(), true, false);
                    PinUtils.resetAll(this.listener.activity.activityContext, true);
                }
            } else {
                DebugLogger.logInfo("MSWITCH onCheckedChange", "ELSE CONDITION MAIN SWITCH STATUS ++++> " + this.listener.activity.mainSwitch.isChecked());
                PinUtils.resetAll(this.listener.activity.activityContext, false);
                Log.e("TEMP", "Calling setMasterPin from TabAnimationActivity");
                DevicePolicyHelper.setMasterPin(this.listener.activity.activityContext, false, "TabAnimationActivity 2");
            }

        }
    }
		}
