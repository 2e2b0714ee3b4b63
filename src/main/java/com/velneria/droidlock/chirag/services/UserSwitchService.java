package com.velneria.droidlock.chirag.services;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.velneria.droidlock.chirag.recievers.UserSwitchReceiver;
import com.velneria.droidlock.havan.helpers.DebugLogger;

/**
 * Service kept running (sticky by default) so its receiver stays registered for user switch
 * broadcasts; it offers no binding.
 */
public class UserSwitchService extends Service
{

	UserSwitchReceiver receiver = new UserSwitchReceiver();

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Registered once per service instance, so a repeated start does not register it twice.
		DebugLogger.logInfo("UserSwitchService", "Registering from UserSwitchService");
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_USER_BACKGROUND);
		filter.addAction(Intent.ACTION_USER_FOREGROUND);
		// Registered at run time, so these broadcasts arrive only while this service lives.
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy()
	{
		// Matches the registration in onCreate, so the receiver is gone before the service is.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
