/*
 * Shows the default notification through a new NotificationHandler for every broadcast it
 * receives, whatever the intent's action.
 */
package com.velneria.droidlock.chirag.spam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velneria.droidlock.chirag.notification.NotificationHandler;

public class PowerBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		NotificationHandler handler = new NotificationHandler(false);
		handler.showDefaultNotification(context);
	}
}
