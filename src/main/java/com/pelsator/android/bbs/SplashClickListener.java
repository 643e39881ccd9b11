/*
 * Handles taps on the splash image that SplashHandler installs: a link matching the forum thread
 * page pattern opens Viewthread for that thread, and any other non-empty link opens through
 * ACTION_VIEW.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SplashClickListener implements View.OnClickListener {
	
	final SplashHandler handler;

	SplashClickListener(SplashHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public final void onClick(View v) {
		if (!handler.screen.linkUrl.equals("")) {
			// Setting finished stops SplashHandler's message 100 from starting MainTabs and
			// closing the splash screen while the user follows the link.
			handler.screen.finished = true;

			final Pattern pattern = Pattern.compile("http://forum.example/thread-(\\d+)-(\\d+)-(\\d+)\\.html");
			final Matcher matcher = pattern.matcher(handler.screen.linkUrl);
			// find() matches the pattern anywhere in the link, and group 1 of the three number
			// groups is used as the thread id.
			boolean matchFound = matcher.find();

			if (matchFound) {
				final String tid = matcher.group(1);

				if (tid != null) {
					final Intent intent = new Intent(handler.screen, Viewthread.class);
					intent.putExtra("tid", tid);
					intent.putExtra("subject", "");
					intent.putExtra("clickfrom", "splash");
					handler.screen.startActivityForResult(intent, 1);
				}
			}
			else {
				final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(handler.screen.linkUrl));
				handler.screen.startActivity(intent);
			}
		}
	}

}
