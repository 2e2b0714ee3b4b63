/*
 * Adds one leading zero to a number with one or three digits: 7 becomes "07" and 123 becomes
 * "0123".
 */
package com.velneria.droidlock.chirag.prefs;

import android.content.Context;

public class NumberFormatter {
	public static String padNumber(Context context, Long input){
		// Math.log10(0) is negative infinity, so 0 matches neither branch and returns "0".
		if((int) Math.log10(input) + 1==1 && input<10 && input>=0){
			return "0" + input;
		}
		else if((int) Math.log10(input) + 1==3 && input<1000 && input>=100){
			return "0" + input;
		}

		else
		return String.valueOf(input);
	}
}
