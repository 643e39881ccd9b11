/*
 * Runs when the user unlocks the device while the app is not in the foreground. Without a network
 * it ends the process at once. With a network, if the "messageservice" setting in "gxskysetup" is
 * "1", it first schedules the repeating broadcast that Receiver_Alarm handles, then ends the
 * process.
 */
package com.pelsator.android.bbs;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

public class Receiver_UserPresent extends BroadcastReceiver{
	static String prefsName = "gxskysetup";

	@Override
	public void onReceive(Context context, Intent intent) {
		 String action = intent.getAction();
		 Log.i("pelsatorReceiver", "接到到广播, ACTION = "+ action);
		 if (Intent.ACTION_USER_PRESENT.equals(action)) {
			 boolean isTopActivity = BbsUtils.isAppForeground(context);
			 if (!isTopActivity ){
	        	if (!BbsUtils.isNetworkConnected(context)) {
	        		System.exit(0);
	        	} else {
	        		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	        		String checked = settings.getString("messageservice", "0");
	        		if (checked.equals("1")){
		        		Intent alarmIntent = new Intent(context, Receiver_Alarm.class);
		        		alarmIntent.setAction("pelsator.alarm.action");
		        		// Request code 0 with FLAG_UPDATE_CURRENT gives an equal PendingIntent on
		        		// every unlock, so setRepeating replaces the earlier alarm instead of
		        		// adding another.
		        		PendingIntent pi = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		        		// The first alarm fires one minute from now, then every 10*60*1000 ms = 10
		        		// minutes. It runs on elapsed time, which counts sleep, and wakes the
		        		// device.
		        		long startTime = SystemClock.elapsedRealtime() + 60*1000;
		        		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		            	am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, startTime, 10*60*1000, pi);
	        		}
	        		System.exit(0);
	        	}
			 }
		 }
    }
}
