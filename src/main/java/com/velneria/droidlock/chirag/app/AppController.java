package com.velneria.droidlock.chirag.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.velneria.droidlock.R;

import java.util.HashMap;

/**
 * The Application. Holds the app context and the one SharedPreferences that every prefs class
 * reads, and hands out one Google Analytics tracker per TrackerId.
 */
public class AppController extends Application {

    // No Analytics property is configured, so this placeholder is used.
    private static final String PROPERTY_ID = "UA-XXXXX-Y";

    /**
     * Set in onCreate. Before that, getInstance returns null, and getAppContext and getAppName
     * throw.
     */
    private static AppController instance;
    /**
     * Null until onCreate has run.
     */
    private static SharedPreferences preferences;
    private HashMap<TrackerId, Tracker> trackers = new HashMap<TrackerId, Tracker>();
    /**
     * 0 means no configuration change has happened yet, so isRecentlyConfigured returns false for
     * any realistic window.
     */
    private long configuredAt = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * Remembers when the configuration last changed (e.g. a rotation), which recreates the
     * activities.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configuredAt = System.currentTimeMillis();
    }

    public static AppController getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    public static String getAppName() {
        return instance.getString(R.string.app_name);
    }

    /**
     * Synchronized because trackers is a plain HashMap. Each TrackerId gets one tracker, created
     * on first request and reused after that.
     */
    public synchronized Tracker getTracker(TrackerId trackerId) {
        if (!trackers.containsKey(trackerId)) {
            trackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
        }
        return trackers.get(trackerId);
    }

    /**
     * True when the configuration changed less than ms milliseconds ago.
     */
    public boolean isRecentlyConfigured(int ms) {
        // For example, with ms = 500, a change 300 ms ago returns true and a change 600 ms ago
        // returns false.
        return System.currentTimeMillis() - configuredAt < ms;
    }
}
