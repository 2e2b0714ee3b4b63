/*
 * Records that a screen was opened. Each call sends one Google Analytics event and, on API 15 and
 * up, one Facebook app event named after the screen. The Google tracker is the app-wide one held
 * by AppController, so the activity's Application must be an AppController. Any exception is
 * caught and logged to Crashlytics instead of reaching the caller.
 */
package com.velneria.droidlock.havan.helpers;

import android.app.Activity;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.chirag.app.TrackerId;

public class AnalyticsHelper {

    // This method tracks the custom events once the user open the specific
    // screen and records the data in google analytics.
    public static void trackEvent(String screenName, String category, String action, String label,
                                  Activity activity) {
        try {
            // Flushes queued hits, then sets local dispatch to every 3 seconds and clears opt-out.
            // These steps run on every call, not just once.
            GoogleAnalytics.getInstance(activity.getBaseContext())
                    .dispatchLocalHits();
            GoogleAnalytics.getInstance(activity.getBaseContext())
                    .setLocalDispatchPeriod(3);
            GoogleAnalytics.getInstance(activity.getBaseContext())
                    .setAppOptOut(false);
            // The tracker settings are reapplied on every call before the event is sent. The
            // screen name set here stays on the tracker for later hits.
            Tracker tracker = ((AppController) activity.getApplication()).getTracker(TrackerId.APP_TRACKER);
            tracker.setScreenName(screenName);
            // TRACK AUTOMATIC ACTIVITY
            tracker.enableAutoActivityTracking(true);
            // TRACK AnonymizeIp
            tracker.setAnonymizeIp(true);
            // TRACK AdvertisingIdCollection
            tracker.enableAdvertisingIdCollection(true);
            // TRACK EXCEPTIONS TRACKING
            tracker.enableExceptionReporting(true);

            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build());

            // Log the screen as a Facebook app event
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                // The Facebook SDK is initialized with the application context right before
                // logging, so callers need no setup of their own.
                FacebookSdk.sdkInitialize(AppController.getAppContext());
                AppEventsLogger facebookLogger = AppEventsLogger.newLogger(activity);
                facebookLogger.logEvent(screenName);
            }

        } catch (Exception ex) {
            // The stack trace is printed only when PinSwitchConfig.enabledFlag is set.
            Crashlytics.getInstance().core.logException(ex);
            if (PinSwitchConfig.enabledFlag) {
                ex.printStackTrace();
            }
        }
    }
}
