/*
 * Holds a process-wide Context in a static field, which is null until other code assigns it.
 */
package com.velneria.droidlock.havan.helpers;

import android.content.Context;

public class AppContextHolder {

    public static Context context = null;

}
