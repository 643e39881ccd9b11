/*
 * Downloads an update APK while showing progress in a notification. onStartCommand picks external
 * storage's pelsator folder, or internal files when storage is not mounted, and names the file
 * from update_apk_name. It then posts a 0% notification whose tap opens MainTabs and starts
 * UpdateDownloadTask on a new thread. downloadFile streams a URL into a file and keeps replacing
 * notification id 0 as the percentage grows. UpdateProgressHandler and the task are built with
 * this service and share its fields.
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

public class Service_Update extends Service {

	File downloadDir =null;//定义下载对象

	File apkFile =null;//定义下载文件对象

	NotificationManager notificationManager =null;//消息通知

	Notification notification =null;//通知对象

	Intent mainIntent =null; //跳转意图

	PendingIntent pendingIntent = null; // 跳转意图对象
	
	//实例化自定义的升级处理handler
	Handler handler =new UpdateProgressHandler(Service_Update.this);

	/**
	 * Returns the number of bytes written. Any exception, including checked I/O errors, leaves
	 * through rethrow unchanged and undeclared.
	 */
	public final long downloadFile(String url, File file) {
		HttpURLConnection urlConnection = null;
		InputStream inputStream = null;
		FileOutputStream fos = null;
		try {
			try {
				urlConnection = (HttpURLConnection) new URL(url).openConnection();
				urlConnection.setRequestProperty("User-Agent", "PacificHttpClient");
				urlConnection.setConnectTimeout(10 * 1000);// 连接超时
				urlConnection.setReadTimeout(20 * 1000);// 读取超时
				// getContentLength gives -1 when the length is unknown, which turns off all
				// progress updates below.
				int size = urlConnection.getContentLength();// 返回文件长度
				int responseCode = urlConnection.getResponseCode();
				// Only 404 is rejected here; other status codes go on to getInputStream.
				if (responseCode == 404) {
					throw new Exception("fail!");
				}
				inputStream = urlConnection.getInputStream();
				// append false truncates any earlier copy of the file.
				fos = new FileOutputStream(file, false);
				byte[] buffer = new byte[4096];// 缓存区
				int readLen = 0;
				long downloadSize = 0;
				int flag = 0;//是否读取了0%
				int rate=0;//页面上显示的进度百分比
				while ((readLen = inputStream.read(buffer)) > 0) {
					fos.write(buffer, 0, readLen);
					downloadSize += readLen;
					//处理了读取0%的进度更新，并且百分比更新的间距控制在10%；长度未知（-1）时不显示百分比
					if(size>0&&(flag==0||((int)(downloadSize*100/size)-10)>rate)){
						rate=rate+10;
						// A fresh RemoteViews replaces the content view each time. Reposting id 0
						// replaces the earlier notification rather than adding one.
						notification.contentView=new RemoteViews(getApplication().getPackageName(), R.layout.update_notification);
						notification.contentView.setProgressBar(R.id.update_notification_progressbar, 100, (int) ((downloadSize * 100 / size)), false);
						notification.contentView.setTextViewText(R.id.update_notification_progresstext, (int)(downloadSize * 100 /size)+"%");
						notificationManager.notify(0, notification);
					}
					flag++;
				}
				return downloadSize;
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
				if (inputStream != null) {
					inputStream.close();
				}
				if (fos != null) {
					fos.close();
				}
			}
		} catch (Throwable localThrowable) {
			// rethrow is typed to return RuntimeException only so this throw statement compiles;
			// the call itself throws.
			throw rethrow(localThrowable);
		}
	}
	
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

	}
    
    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
    	if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
    		// The leading slash still resolves as a child of the external storage directory.
    		downloadDir =new File(Environment.getExternalStorageDirectory(),"/pelsator/");
    	} else {
    		downloadDir =getFilesDir();
    	};
        apkFile =new File(downloadDir.getPath(),getString(R.string.update_apk_name).toString());//实例化下载文件的对象
		notificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);//获取系统的消息对象
		notification =new Notification();//实例化通知对象
		mainIntent =new Intent(this,MainTabs.class);//实例化跳转意图对象
		
        pendingIntent = PendingIntent.getActivity(Service_Update.this, 0, mainIntent, 0);
		//设置通知对象属性
		notification.icon =R.drawable.logo;
		notification.tickerText="星云社区升级";
		notification.contentView=new RemoteViews(getApplication().getPackageName(), R.layout.update_notification);
		notification.contentIntent=pendingIntent;

        //初始化通知对象属性
        notification.contentView.setProgressBar(R.id.update_notification_progressbar, 100, 0, false);
        notification.contentView.setTextViewText(R.id.update_notification_progresstext, "0%");
        notification.contentView.setTextViewText(R.id.update_notification_progresstitle, "星云社区升级下载中...");
        
		notificationManager.notify(0, notification);
		
		// Network I/O runs off the service's main thread.
		new Thread(new UpdateDownloadTask(Service_Update.this)).start();//重新启动一个线程运行下载操作
		return super.onStartCommand(intent, flags, startId);
	}

	// 不声明受检异常而原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
    
}
