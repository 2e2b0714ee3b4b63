/*
 * Test screen that writes PIN-mode preferences and requests device-admin activation. onCreate
 * shows the current PIN, wires the admin toggle and registers a ScreenOnOffReceiver for screen-on
 * and screen-off, and onDestroy unregisters it. Each button handled in onClick stores a mode
 * through the prefs helpers, and the label is then refreshed with the resulting display PIN.
 * Turning the toggle on opens the system add-admin screen, and onActivityResult sets the toggle to
 * match the user's answer.
 */
package com.velneria.droidlock.chirag.spam;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.DevicePolicyAdmin;
import com.velneria.droidlock.chirag.prefs.BatteryInfo;
import com.velneria.droidlock.chirag.prefs.ClockUtils;
import com.velneria.droidlock.chirag.prefs.DateFormatSettings;
import com.velneria.droidlock.chirag.prefs.DeviceToggles;
import com.velneria.droidlock.chirag.prefs.MasterPinStore;
import com.velneria.droidlock.chirag.prefs.PinUtils;
import com.velneria.droidlock.chirag.prefs.SettingsStore;
import com.velneria.droidlock.chirag.recievers.ScreenOnOffReceiver;
import com.velneria.droidlock.havan.helpers.DebugLogger;

public class DevicePolicyDemoActivity extends Activity implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Set in onCreate; onClick reads it for the buttonLock log line.
	 */
	DevicePolicyManager devicePolicyManager;
	/**
	 * Names DevicePolicyAdmin as the admin receiver; it is sent in the activation request and used
	 * for the policy query.
	 */
	ComponentName adminComponent;
	ToggleButton adminToggle;
	/**
	 * One receiver instance for the whole activity lifetime, so the single unregister in onDestroy
	 * matches both registrations.
	 */
	ScreenOnOffReceiver screenReceiver = new ScreenOnOffReceiver();

	/**
	 * Request code for the device admin activation.
	 */
	static final int RESULT_ENABLE = 47;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		TextView tv1 = (TextView) findViewById(R.id.textView1);
		tv1.setText("Master Pin=" + PinUtils.getDisplayPin(this,true,false,false));
		// Initialize Device Policy Manager service and our receiver class
		adminToggle = (ToggleButton) super.findViewById(R.id.toggle_device_admin);
		adminToggle.setOnCheckedChangeListener(this);
		devicePolicyManager = (DevicePolicyManager) this.getSystemService(Context.DEVICE_POLICY_SERVICE);
		adminComponent = new ComponentName(this, DevicePolicyAdmin.class);
		// Both screen actions are registered on the same receiver object, and one
		// unregisterReceiver call removes every registration of that object.
		registerReceiver(screenReceiver,new IntentFilter(Intent.ACTION_SCREEN_ON));
		registerReceiver(screenReceiver,new IntentFilter(Intent.ACTION_SCREEN_OFF));

	}

	public void onClick(View v) {
		TextView field = (TextView) findViewById(R.id.textView1);
		switch (v.getId()) {
			// buttonCustom and buttonLock both open the format builder screen.
			case R.id.buttonCustom:
				Intent test = new Intent(this,DevicePolicyDemoActivity2.class);
				startActivity(test);
			break;
			case R.id.buttonMasterPin:
				MasterPinStore.resetMasterPin(this);
			break;
			case R.id.button_timepin:
				ClockUtils.setClockMode(this,true);
			break;
			case R.id.buttonDatePin:
				DateFormatSettings.setDatePin(this,true);
			break;
			case R.id.buttonFakepin:
				PinUtils.setFakePinEnabled(this);
			break;
			// Turns on clock mode and the sum modifier; no offset value is written in this case.
			case R.id.subtract_10_Offset_24_HR:
				ClockUtils.setClockMode(this,true);
				DeviceToggles.enableSumPin(this);
				break;
			case R.id.add_10_Offset_12_HR:
				ClockUtils.set12HourFormat(this,true);
				// Stores 10 through setOffsetValue, the same value the settings list shows as the
				// current offset.
				SettingsStore.setOffsetPinState(this, true);
				SettingsStore.setOffsetValue(this, 10);
				SettingsStore.setAddOffset(this, true, false);
				break;
			case R.id.buttonDoubleDatePin:
				DateFormatSettings.setDatePin(this,true);
				DeviceToggles.enableDoublePin(this);
			break;
			case R.id.buttonSwapTimePin:
				BatteryInfo.setSwapTimePin(this);
			break;
			case R.id.button24HClock:
				ClockUtils.setClockMode(this,true);
				ClockUtils.set24HourFormat(this, true);
			break;
			case R.id.buttonLock:
				Toast.makeText(this, "Locking device...", Toast.LENGTH_LONG).show();
				DebugLogger.logError("DevicePolicyDemoActivit", "Locking device now");
				DebugLogger.logError("DevicePolicyDemoActivit", "" + devicePolicyManager.getPasswordMinimumNumeric(adminComponent));
				Intent test2 = new Intent(this,DevicePolicyDemoActivity2.class);
				startActivity(test2);
			break;
		}
		// Runs after every click, including ids that match no case, so the label shows the stored
		// settings; its prefix changes from "Master Pin=" to "Pin=".
		field.setText("Pin=" + PinUtils.getDisplayPin(this,true,false,false));
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		// Unchecking only logs; this code does not remove admin rights.
		if (isChecked) {
			Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
			intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Your boss told you to do this");
			// The answer comes back to onActivityResult under RESULT_ENABLE.
			startActivityForResult(intent, RESULT_ENABLE);
		}

		DebugLogger.logError("DevicePolicyDemoActivit", "onCheckedChanged to: " + isChecked);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case RESULT_ENABLE:
				if (resultCode == Activity.RESULT_OK) {
					Log.i("DevicePolicyDemoActivit", "Administration enabled!");
					// The user turned the toggle on to get here, so setChecked(true) causes no
					// change and no second listener call; setChecked(false) calls onCheckedChanged
					// again, which only logs.
					adminToggle.setChecked(true);
				} else {
					DebugLogger.logError("DevicePolicyDemoActivit", "Administration enable FAILED!");
					adminToggle.setChecked(false);
				}
			// Returns early so super only sees request codes this activity did not start.
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(screenReceiver);
	}
}
