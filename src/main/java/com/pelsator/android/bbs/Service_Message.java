/*
 * Runs message polling in the background. Each start builds a sound-playing, auto-cancel
 * notification template and an intent to Viewthread, then posts ServiceMessageTask (built with
 * this service) on a new Handler one second later. The task shares latestMessage, messageList and
 * the notification fields through this instance. onDestroy removes the pending task and then ends
 * the process.
 */
package com.pelsator.android.bbs;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;

public class Service_Message extends Service {

	private final int delayMillis=1000;//default to 1000

	HashMap latestMessage;
	
	private Handler handler;

	Intent viewIntent=null;
	
	PendingIntent pendingIntent=null;
	
	int notificationId=1000;
	
	Notification notification=null;

	NotificationManager notificationManager=null;
	
	ArrayList messageList=new ArrayList();
    private Runnable pollTask = new ServiceMessageTask(this);//这是处理消息的任务

    @Override
    public IBinder onBind(Intent intent) {
       
        return null;
    }
   @Override
    public void onDestroy() {
	handler.removeCallbacks(pollTask);
	// System.exit ends the app's whole process, not just this service, and does not return.
	System.exit(0);
        super.onDestroy();
      
    }
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
	notification=new Notification();
	notification.icon=R.drawable.logo;
	notification.tickerText="新消息";
	notification.defaults=Notification.DEFAULT_SOUND;
	notification.flags=Notification.FLAG_AUTO_CANCEL;
	notificationManager=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	viewIntent = new Intent(this, Viewthread.class);
	// The Handler is created on the thread running onStartCommand, so the posted task runs there
	// too.
	handler = new Handler();
	handler.postDelayed(pollTask, delayMillis);
        return super.onStartCommand(intent, flags, startId);
    }
}
