// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), which no registry here serves:
// a reported exception goes to the device log with its stack trace.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final Crashlytics instance = new Crashlytics();

    public final Core core = new Core();

    public static Crashlytics getInstance() {
        return instance;
    }

    public static class Core {
        public void logException(Throwable throwable) {
            // Only written to the device log; Crashlytics itself records and uploads it.
            Log.e("Crashlytics", "Non-fatal exception", throwable);
        }
    }
}
