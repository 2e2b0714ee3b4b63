/*
 * Builds a PIN by replacing % tokens in a pattern with parts of the current time and with battery
 * text. After the replacements, every remaining % sign is removed. A pattern without tokens comes
 * back unchanged apart from that.
 */
package com.velneria.droidlock.chirag.prefs;

import android.content.Context;

import com.velneria.droidlock.havan.helpers.DebugLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class GeekPinResolver {
	public static String expandDateTokens (Context context, String input){
			 // A single Calendar reading feeds every field, so all the parts describe the same
			 // moment.
			 Calendar c = Calendar.getInstance(); 

			  // "hh" is the 12-hour clock (01 to 12), while "HH" on the next line is the 24-hour
			  // clock (00 to 23).
			  String hours = new SimpleDateFormat("hh", Locale.ENGLISH).format(c.getTime());
			  String abbrHours = new SimpleDateFormat("HH", Locale.ENGLISH).format(c.getTime());
              String minutes = new SimpleDateFormat("mm", Locale.ENGLISH).format(c.getTime());
              String month = new SimpleDateFormat("MM", Locale.ENGLISH).format(c.getTime());
              String day = new SimpleDateFormat("dd", Locale.ENGLISH).format(c.getTime());
              String year = new SimpleDateFormat("yy", Locale.ENGLISH).format(c.getTime());
              String bigYear = new SimpleDateFormat("yyyy", Locale.ENGLISH).format(c.getTime());
              String bigBattery = BatteryInfo.getBatteryPinText(context, true, true);

              // %Yyyy must be replaced before %Yy, or %Yy would match the start of %Yyyy and leave
              // "yy" behind. At 14:05, "%HH%MM" gives "1405" and "%Hh%MM" gives "0205". An unknown
              // token such as "%Xx" keeps its letters, giving "Xx".
              String pin = input.replace("%Hh", hours).replace("%HH", abbrHours).replace("%MM", minutes).replace("%Dd", day).replace("%Mm", month).replace("%Yyyy", bigYear).replace("%Yy", year).replace("%Bb", bigBattery).replace("%", "");
              DebugLogger.logError("TDBH", "Returning from TDBH: " + pin);
		return pin;
	}
}
