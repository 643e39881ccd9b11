/*
 * Downloads an update package in the background and shows its progress in a custom notification.
 * onStartCommand picks the save directory and file, posts notification id 0 with the bar at 0%,
 * then starts UpdateServiceDownloadTask on a new thread. downloadFile streams a URL into a file
 * and refreshes that same notification as the percentage rises. It uses the notification and
 * notificationManager fields set by onStartCommand, so onStartCommand must have run before it is
 * called.
 */
package com.pelsator.android.bbs;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {
	File saveDir=null;
	File apkFile=null;
	
	NotificationManager notificationManager=null;// 更新任务栏通知所需
	Notification notification=null;
	Intent updateIntent=null;
	PendingIntent contentIntent=null;

	@Override
	public void onCreate() {
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		//第一步：找到APK安装文件要存放的地址(create apk file)
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			//如果sd卡挂载正常就在sd卡中更新apk
			saveDir=new File(Environment.getExternalStorageDirectory(), "/pelsator/");
		}else{
			//没有sd卡情况下在手机文件夹下更新apk
			saveDir=this.getFilesDir();
		}
		// With storage mounted, the file goes under the pelsator folder of external storage;
		// otherwise it goes under the app's private files directory. The file name comes from a
		// string resource.
		apkFile=new File(saveDir.getPath(), getString(R.string.update_apk_name).toString());

		//第二步：service后台更新开始
		notificationManager=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification=new Notification();
		updateIntent=new Intent(this, MainTabs.class);
		// Tapping the notification opens MainTabs.
		contentIntent=PendingIntent.getActivity(this, 0, updateIntent, 0);
		notification.icon=R.drawable.ic_launcher;
		notification.tickerText="示例论坛升级";
		notification.contentView=new RemoteViews(getApplication().getPackageName(),R.layout.update_notification);
		notification.contentIntent = contentIntent;
		// The bar's maximum is 100, so progress is set directly in percent. Notify id 0 is reused
		// by downloadFile, so each update replaces this notification.
		notification.contentView.setProgressBar(R.id.update_notification_progressbar, 100, 0, false);
		notification.contentView.setTextViewText(R.id.update_notification_progresstext, "0%");
		notification.contentView.setTextViewText(R.id.update_notification_progresstitle, "示例论坛升级下载中...");
		notificationManager.notify(0,notification);
		//开启线程开始下载最新apk文件
		new Thread(new UpdateServiceDownloadTask(this)).start();
		// Returns the base class's default start mode.
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * Created while the service object is built, so it uses that thread's Looper and passes its
	 * messages to UpdateHandlerCallback.
	 */
	Handler handler=new Handler(new UpdateHandlerCallback(this));
	//下载文件，每增加10%更新一次通知栏进度，失败时抛出异常
	public long downloadFile(String fileUrl,File savedFile) throws Exception {
	    // Returns the number of bytes written. It throws on a 404 and passes on any I/O error; the
	    // connection and streams are released in finally.
	    long totalLen=0;   
	    URL url;
	    InputStream inStream=null;
	    FileOutputStream outStream=null;
	    HttpURLConnection conn=null;
	    try {
	        url=new URL(fileUrl);
	        conn=(HttpURLConnection) url.openConnection();
	        conn.setRequestProperty("User-Agent", "PacificHttpClient");
	        conn.setConnectTimeout(10000);//设置连接主机超时
	        conn.setReadTimeout(20000);//设置从主机读取数据超时
	        boolean append=false;
	        int numread=0;
	        
	        int notifiedPercent=0;
	        // Reading the length opens the connection. The value is -1 when the server sends no
	        // length, and then no progress is posted.
	        int contentLen=conn.getContentLength();
	        // Only 404 is checked here; other error codes make getInputStream throw an
	        // IOException.
	        if(conn.getResponseCode()==HttpURLConnection.HTTP_NOT_FOUND){
	            throw new Exception("fail!");
	        }
	        inStream=conn.getInputStream();
	        // append is false, so any earlier file at that path is overwritten.
	        outStream=new FileOutputStream(savedFile,append);
	        byte[] buf=new byte[4096];	//缓冲数据
	        // read returns -1 at the end of the stream, which ends the loop.
	        while((numread=inStream.read(buf))>0){
	            outStream.write(buf,0,numread);
            	totalLen=totalLen+numread;
        		// The first chunk always posts and sets notifiedPercent to 10. After that, a post
        		// needs the percent to exceed notifiedPercent+10, for example 21% when it is 10.
        		// Each post adds only 10, so after a jump from 5% to 60% every following chunk
        		// posts until notifiedPercent catches up.
        		if(contentLen>0 && (notifiedPercent==0 || (int)(totalLen*100/contentLen)-10>notifiedPercent)){
        			notifiedPercent=notifiedPercent+10;
        	        // A new RemoteViews is built for each post and shows the real percent, not
        	        // notifiedPercent.
        	        notification.contentView=new RemoteViews(getApplication().getPackageName(),R.layout.update_notification);
        			notification.contentView.setProgressBar(R.id.update_notification_progressbar, 100, (int)(totalLen*100/contentLen), false);
        			notification.contentView.setTextViewText(R.id.update_notification_progresstext, (int)(totalLen*100/contentLen)+"%");
        			notificationManager.notify(0,notification);
        		}          
            }   
	    } finally{    	
	    	// The connection is closed before the streams; any of the three can still be null if
	    	// an earlier step threw.
	    	if(conn!=null){
	    		conn.disconnect();    	
	    	}
	    	if(inStream!=null){
	            inStream.close();    	
	    	}
	    	if(outStream!=null){
	            outStream.close();    	
	    	}
	    }	   
	    return totalLen;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound, only started.
		return null;
	}

}
