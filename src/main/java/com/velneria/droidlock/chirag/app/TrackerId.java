/*
 * Two enum constants, APP_TRACKER and GLOBAL_TRACKER, with no fields or methods.
 */
package com.velneria.droidlock.chirag.app;

public enum TrackerId {
    APP_TRACKER,

    GLOBAL_TRACKER
}
