/*
 * Splash activity. onCreate binds the message text and layout, then starts SplashLoadThread with
 * this activity. SplashHandler, built with the activity, shares drawable, splashImageUrl,
 * countdown, linkUrl and finished through it. The static helpers prune the picture cache and fetch
 * an image from a URL. onActivityResult moves on to MainTabs when the result code is 2001.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellazo.sdk.statitistics.GFAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;

public class SplashScreen extends Activity {
	LinearLayout splashLayout;
	TextView loadMessage;
	LoginStatusStore helper;
	//图片缓存目录
	static final File cacheDir = new File(Environment.getExternalStorageDirectory() + "/pelsator/pelsator_cache_pic/");
	
	Drawable drawable;
	String splashImageUrl = "";
	String countdown = "3";
	String linkUrl = "";
	Handler handler = new SplashHandler(SplashScreen.this);
	Boolean finished = false;
	
	//设置文件名称
	static String setupName = "gxskysetup"; 

	//删除缓存目录中超过3天的文件
	static void clearExpiredCache() {
		File dir = cacheDir;
		if (dir.exists()) {
			File[] files = dir.listFiles();
			for (int index = 0; index < files.length; index++) {
				if (files[index].isFile()) {
					long lastModified = files[index].lastModified();
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(lastModified);
					Date modifiedTime = calendar.getTime();
					// Age is counted in whole days by integer division. A file 71 hours old gives
					// 2 and is kept; one 72 hours old gives 3 and is deleted. abs also deletes
					// files dated three or more days in the future.
					if (Math.abs((new Date().getTime() - modifiedTime.getTime()) / 86400000L) >= 3L) {
						files[index].delete();
					}
				}
			}
		}
	}

	static Drawable downloadDrawable(String url) {
		Drawable d = null;
		try {
			// getContent on an image URL yields an InputStream, which is why the cast is made.
			InputStream is = (InputStream) new URL(url).getContent();
			try {
				d = Drawable.createFromStream(is, "src");
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return d;
	}

	@Override
	   protected void onActivityResult(int requestCode, int resultCode, Intent data){
	      // Only 2001 leads on to MainTabs; other result codes leave the splash in place.
	      if (resultCode==2001){
	         Intent nextIntent = new Intent(this, MainTabs.class);
	         startActivity(nextIntent);
	         finish();
	         overridePendingTransition(R.anim.hold, R.anim.push_left_out);
	      }
	   }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        GFAgent.init(this);
        GFAgent.setReportUncaughtExceptions(true);
        overridePendingTransition(R.anim.push_left_in, R.anim.hold);

        loadMessage = (TextView) findViewById(R.id.loadmessage);
        splashLayout = (LinearLayout)findViewById(R.id.splash);

        new SplashLoadThread(SplashScreen.this).start();
    }
 @Override
	protected void onPause() {
		super.onPause();
     GFAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
     GFAgent.onResume(this);
	}
}
