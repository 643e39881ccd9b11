/*
 * Handles the repeating "pelsator.alarm.action" broadcast. When the app is not in the foreground
 * and a network is up, it starts Service_Message between hours 8 and 23, but only if the
 * "messageservice" setting in "gxskysetup" is "1". In both background cases it ends the process
 * with System.exit.
 */
package com.pelsator.android.bbs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Date;

public class Receiver_Alarm extends BroadcastReceiver{
	static String prefsName = "gxskysetup";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("pelsator.alarm.action")) {
			boolean isTopActivity = BbsUtils.isAppForeground(context);
			if (!isTopActivity ){
				if (!BbsUtils.isNetworkConnected(context)) {
					System.exit(0);
				} else {
					Calendar c = Calendar.getInstance();
					Date d = c.getTime();
					// getHours runs from 0 to 23 in local time, so the window covers 8:00 through
					// 23:59.
					if (d.getHours()>=8 && d.getHours()<=23){
						SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
						String checked = settings.getString("messageservice", "0");
						if (checked.equals("1")){
							Intent serviceIntent = new Intent();
							serviceIntent.setClass(context, Service_Message.class);
							context.startService(serviceIntent);
						}
					}

					System.exit(0);
				}
			}
		}
	}
}
