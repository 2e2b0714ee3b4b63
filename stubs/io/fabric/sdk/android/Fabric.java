// Stand-in for Fabric (io.fabric.sdk.android.Fabric), which no registry here serves: starting a
// kit only writes a line to the device log.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.answers.Answers;

public class Fabric {

    /**
     * Takes only Answers kits and returns nothing, unlike Fabric's with(Context, Kit...), which
     * returns the Fabric instance.
     */
    public static void with(Context context, Answers... kits) {
        for (Answers kit : kits) {
            Log.i("Fabric", "Started " + kit.getClass().getSimpleName() + " for " + context.getPackageName());
        }
    }
}
