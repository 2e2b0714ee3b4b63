/*
 * Keeps a ScreenOnOffReceiver registered for package-replaced broadcasts while the service runs.
 * Each start registers it for ACTION_MY_PACKAGE_REPLACED and ACTION_PACKAGE_REPLACED, and
 * onDestroy unregisters it. START_STICKY asks the system to recreate the service if it is killed.
 */
package com.velneria.droidlock.chirag.services;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.velneria.droidlock.chirag.recievers.ScreenOnOffReceiver;
import com.velneria.droidlock.havan.helpers.DebugLogger;

public class AppUpdateService extends Service
{

	ScreenOnOffReceiver receiver = new ScreenOnOffReceiver();

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		DebugLogger.logInfo("LockScreenService", "Registering from AppUpdateService");
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MY_PACKAGE_REPLACED);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		registerReceiver(receiver, filter);
		return START_STICKY;
	}

	@Override
	public void onDestroy()
	{
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Not a bound service; clients can only start it.
		return null;
	}
}
