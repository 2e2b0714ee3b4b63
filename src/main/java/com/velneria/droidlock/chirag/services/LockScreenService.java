package com.velneria.droidlock.chirag.services;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.velneria.droidlock.chirag.recievers.ScreenOnOffReceiver;
import com.velneria.droidlock.chirag.recievers.SetCurrentPinReceiver;
import com.velneria.droidlock.havan.helpers.DebugLogger;

/**
 * Service kept running (sticky by default) so its receivers stay registered for screen on/off
 * broadcasts and for the recurring "mScreenOnCheckRecurring" check; it offers no binding.
 */
public class LockScreenService extends Service
{

	ScreenOnOffReceiver receiver = new ScreenOnOffReceiver();
	SetCurrentPinReceiver checkReceiver = new SetCurrentPinReceiver();

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Registered once per service instance, so a repeated start does not register the
		// receivers twice.
		DebugLogger.logInfo("LockScreenService", "Registering from LockScreenService");
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(receiver, filter);
		// The action string is matched exactly, so the sender of the recurring check must use the
		// same one.
		registerReceiver(checkReceiver, new IntentFilter("mScreenOnCheckRecurring"));
	}

	@Override
	public void onDestroy()
	{
		// Both receivers are unregistered to match onCreate; unregistering one that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(receiver);
		unregisterReceiver(checkReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Null means clients cannot bind.
		return null;
	}
}
