/*
 * Builds a custom PIN format from tokens and previews the PIN it yields. Token buttons append
 * two-letter codes to pinFormat and clear the modifier, modifier buttons choose one of sum,
 * double, mirror or reverse, and clear empties the format but keeps the modifier. After every
 * click the format is shown and the preview is rebuilt. SetGeekPin stores the format and enables
 * the chosen modifier.
 */
package com.velneria.droidlock.chirag.spam;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.prefs.DeviceToggles;
import com.velneria.droidlock.chirag.prefs.GeekPinResolver;
import com.velneria.droidlock.chirag.prefs.PinStorage;
import com.velneria.droidlock.chirag.recievers.ScreenOnOffReceiver;
import com.velneria.droidlock.havan.helpers.DebugLogger;

public class DevicePolicyDemoActivity2 extends Activity {

	ScreenOnOffReceiver screenReceiver = new ScreenOnOffReceiver();
	/**
	 * Tokens accumulate in click order, so hh then mm gives "hhmm"; this state lives only in this
	 * activity instance.
	 */
	String pinFormat ="";
	/**
	 * At most one of the four flags is true, because each modifier button sets the other three
	 * false and each token button clears all of them.
	 */
	Boolean doubleModifier = false;
	Boolean mirrorModifier = false;
	Boolean reverseModifier = false;
	Boolean sumModifier = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main3);
		((TextView) findViewById(R.id.textView2)).setText("Pin=");
		((TextView) findViewById(R.id.textView3)).setText("Format=");

	}

	public void onClick(View v) {
		TextView field = (TextView) findViewById(R.id.textView2);
		TextView field2 = (TextView) findViewById(R.id.textView3);
		Boolean success = false;

		switch (v.getId()) {

			case R.id.button_time_hh:
				pinFormat+= "hh";
				resetModifiers();
				break;
			case R.id.button_time_HH:
				// Appends the minutes token mm.
				pinFormat+= "mm";
				resetModifiers();
				break;
			case R.id.button_date_dd:
				pinFormat+="dd";
				resetModifiers();
				break;
			case R.id.button_date_Mm:
				pinFormat+="MM";
				resetModifiers();
				break;
			case R.id.button_date_yy:
				pinFormat+="yy";
				resetModifiers();
				break;
			case R.id.button_battery_bb:
				pinFormat+="BB";
				resetModifiers();
				break;
			case R.id.button_sum:
				sumModifier = true;
				doubleModifier = false;
				mirrorModifier = false;
				reverseModifier = false;
				break;
			case R.id.button_double:
				sumModifier = false;
				doubleModifier = true;
				mirrorModifier = false;
				reverseModifier = false;
				break;
			case R.id.button_mirror:
				sumModifier = false;
				doubleModifier = false;
				mirrorModifier = true;
				reverseModifier = false;
				break;
			case R.id.button_clear:
				// Modifier flags survive a clear.
				pinFormat = "";
				break;
			case R.id.button_SetGeekPin:
				// An empty format stores nothing and only logs.
				if(!pinFormat.equals("")) {
					PinStorage.setGeekPin(this,false);
					PinStorage.setGeekPinFormat(this, pinFormat);
					// Only one flag can be true, so the order of these checks does not change the
					// result; with no modifier selected success stays false.
					if(doubleModifier)
						success = DeviceToggles.enableDoublePin(this);
					else if(mirrorModifier)
						success = DeviceToggles.enableMirrorPin(this);
					else if(reverseModifier)
						success = DeviceToggles.enableReversePin(this);
					else if(sumModifier)
						success = DeviceToggles.enableSumPin(this);
					DebugLogger.logError("Utils","Value of Modifier:"+success);
				}
				else{
					DebugLogger.logError("Utils","Problem Occurred");
				}

				break;
			case R.id.button_reverse:
				sumModifier = false;
				doubleModifier = false;
				mirrorModifier = false;
				reverseModifier = true;
				break;
			default:
				break;
		}
		DebugLogger.logError("AAS","Format="+pinFormat);
		field2.setText("FORMAT="+pinFormat);
		// The preview applies the chosen modifier: sum, mirror, double or reverse.
		String pinGenerated = GeekPinResolver.expandDateTokens(this,pinFormat);
		if(sumModifier)
			pinGenerated = DeviceToggles.sumDigits(pinGenerated,false);
		else if(mirrorModifier)
			pinGenerated = DeviceToggles.appendReversed(pinGenerated);
		else if(doubleModifier)
			pinGenerated = DeviceToggles.duplicate(pinGenerated);
		else if(reverseModifier)
			pinGenerated = DeviceToggles.reverse(pinGenerated);


		field.setText("Pin=" + pinGenerated);
	}

	/**
	 * Called by every token button, so a modifier applies only if it is chosen after the last
	 * token.
	 */
	void resetModifiers() {
		sumModifier = doubleModifier = mirrorModifier = reverseModifier = false;
	}

}
