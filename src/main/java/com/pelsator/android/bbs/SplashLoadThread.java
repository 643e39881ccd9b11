/*
 * Does the splash screen's background work and reports each stage by posting a message code to
 * screen.handler. It reads the splash settings when online, downloads the image if one is set,
 * preloads article and forum lists, and loads user lists when logged in. It then waits the
 * countdown and posts 100. The fields it sets on screen are read by SplashHandler and
 * SplashClickListener.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * 载入数据和版本检查线程
 */
final class SplashLoadThread extends Thread {

	final SplashScreen screen;

	SplashLoadThread(SplashScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public final void run() {
		screen.handler.sendEmptyMessage(0);

		if (BbsUtils.shouldShowSplash(screen)) {
			BbsUtils.checkUpdate(screen);
		}

		Boolean hasPendingImage = false;

		if (BbsUtils.isNetworkConnected(screen)) {
			SharedPreferences setups = screen.getSharedPreferences(SplashScreen.setupName, Activity.MODE_PRIVATE);
			screen.countdown = setups.getString("loadtime", "2");
			screen.linkUrl = setups.getString("loadurl", "");
			screen.splashImageUrl = setups.getString("loadimg", "");

			if (!screen.splashImageUrl.equals("")) {
				hasPendingImage = true;
				screen.drawable = SplashScreen.downloadDrawable(screen.splashImageUrl);
				// drawable is assigned before message 4 is posted, so the handler finds the
				// downloaded image.
				screen.handler.sendEmptyMessage(4);
			}
		}

		if (!hasPendingImage) {
			screen.handler.sendEmptyMessage(5);
		}

		screen.handler.sendEmptyMessage(2);

		BbsUtils.loadArticleList(screen, "929", "1", false);
		BbsUtils.loadForumList(screen, false);
		BbsUtils.loadHotForums(screen, false);

		screen.helper = new LoginStatusStore(screen.getApplicationContext());

		if (screen.helper.isLoggedIn()) {
			BbsUtils.loadFavoriteForums(screen, screen.helper.getShareAuth(), false);
			BbsUtils.loadFavoriteThreads(screen, screen.helper.getShareAuth(), "1", false);
			BbsUtils.loadUserThreads(screen, screen.helper.getShareUid(), "0", "1", false);
			screen.handler.sendEmptyMessage(3);
		}

		if (BbsUtils.shouldShowSplash(screen)) {
			SplashScreen.clearExpiredCache();
		}

		// Without a splash image there is no wait, and message 100 follows at once.
		if (!screen.splashImageUrl.equals("")) {
			try {
				// countdown is in seconds; the default "2" sleeps 2000 ms.
				Thread.sleep(Integer.parseInt(screen.countdown) * 1000);
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		screen.handler.sendEmptyMessage(100);
	}

}
