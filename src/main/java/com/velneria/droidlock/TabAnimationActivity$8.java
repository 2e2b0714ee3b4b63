package com.velneria.droidlock;

import android.widget.CompoundButton;

class TabAnimationActivity$8 implements CompoundButton.OnCheckedChangeListener {
	   final TabAnimationActivity activity;

	   TabAnimationActivity$8(TabAnimationActivity activity) {
		      this.activity = activity;
		   }

		   @Override
		   public void onCheckedChanged(CompoundButton button, final boolean isChecked) {
		      this.activity.runOnUiThread(new TabAnimationActivity$8$1(this, isChecked));
		   }
		}
