package com.velneria.droidlock.util;

/**
 * Callback that IabBroadcastReceiver runs for each broadcast it receives, with no intent data
 * passed along.
 */
public interface BroadcastListener {
    void onBroadcastReceived();
}
