// Stand-in for the Facebook SDK's FacebookSdk (com.facebook.FacebookSdk), which no registry here
// serves: initialising it only writes a line to the device log.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
        Log.i("FacebookSdk", "Initialised for " + context.getPackageName());
    }
}
