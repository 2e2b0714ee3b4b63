/*
 * Passes each received broadcast on to one BroadcastListener and ignores the intent's content.
 * When the listener is null, a received broadcast does nothing.
 */
package com.velneria.droidlock.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {

    private final BroadcastListener listener;

    public IabBroadcastReceiver(BroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(listener != null) {
            listener.onBroadcastReceived();
        }
    }
}
