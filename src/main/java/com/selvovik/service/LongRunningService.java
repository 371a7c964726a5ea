/*
 * When started, sets a repeating wake-up alarm that broadcasts to NotifyAlarmReceiver once a
 * minute, first one minute from now. It cannot be bound; onBind returns null.
 */
package com.selvovik.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

/**
 * 定时查看新消息：启动后设置重复闹钟，到时广播给 NotifyAlarmReceiver
 */
public class LongRunningService extends Service {

	/**
	 * 60 × 1000 ms = 60000 ms.
	 */
	private static final long INTERVAL = 60 * 1000;// 一分钟

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(this, NotifyAlarmReceiver.class);
		// Same request code and receiver each time, so a repeated start yields a matching
		// PendingIntent and the alarm set anew replaces the earlier one rather than adding
		// another.
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
		// Elapsed-realtime time keeps firing regardless of wall-clock changes, and the WAKEUP type
		// wakes the device when the alarm is due.
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + INTERVAL,
				INTERVAL, pi);
		// Returns the base class's default start mode.
		return super.onStartCommand(intent, flags, startId);
	}
}
