/*
 * Applies, on its looper's thread, the steps that SplashLoadThread posts as message codes. Codes 0
 * to 3 change the loading text, 4 shows the downloaded splash image and makes it clickable, 5
 * shows the default background, and 100 leaves the splash screen for the guide or the main tabs.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;

/**
 * 闪屏Handler
 */
final class SplashHandler extends Handler {
	
	final SplashScreen screen;

	SplashHandler(SplashScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void handleMessage(Message message) {
		SharedPreferences prefs;
		Editor editor;

		switch (message.what) {
		case 0:
			screen.loadMessage.setText("程序启动中...");
			break;
		case 1:
			screen.loadMessage.setText("检测版本中...");
			break;
		case 2:
			screen.loadMessage.setText("数据加载中...");
			break;
		case 3:
			screen.loadMessage.setText("正在登录中...");
			break;
		case 4:
			screen.splashLayout.setBackgroundDrawable(screen.drawable);
			screen.splashLayout.setOnClickListener(new SplashClickListener(this));
			// Once the image is shown, loadurl and loadimg are cleared, so the next
			// SplashLoadThread run reads empty strings and posts 5 unless new values have been
			// stored.
			prefs = screen.getSharedPreferences(SplashScreen.setupName, Activity.MODE_PRIVATE);
			editor = prefs.edit();
			editor.putString("loadurl", "");
			editor.putString("loadimg", "");
			editor.commit();
			break;
		case 5:
			screen.splashLayout.setBackgroundResource(R.drawable.bg);
			break;
		case 100:
			final SharedPreferences welcomePrefs = screen.getSharedPreferences(SplashScreen.setupName, Activity.MODE_PRIVATE);
			// A missing isfirstin key reads as "0" and sends the user to Guide; only "1" leads to
			// MainTabs.
			final String initialStatus = welcomePrefs.getString("isfirstin", "0");

			if (initialStatus.equals("1")) {
				// When the splash link was tapped, MainTabs is not started and the splash screen
				// is not finished here.
				if (!screen.finished) {
					final Intent mainIntent = new Intent(screen, MainTabs.class);
					screen.startActivity(mainIntent);
					screen.finish();
				}
			}
			else {
				final Intent guideIntent = new Intent(screen, Guide.class);
				guideIntent.putExtra("guidefrom", "splashscreen");
				screen.startActivity(guideIntent);
				screen.finish();
			}

			// The transition is applied on both branches, including when nothing was started.
			screen.overridePendingTransition(R.anim.hold, R.anim.push_left_out);

			break;
		}
	}
	
}
