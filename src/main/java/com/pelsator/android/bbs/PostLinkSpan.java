/*
 * Clickable span over a link inside a post; a tap goes to a thread, a forum listing or the picture
 * viewer. Thread and forum links are recognised with regular expressions, and the first captured
 * number becomes the id. Every other URL is handled as a picture, after checks on the SD card,
 * free space, the no-picture setting and the network type. For pictures off the forum host on
 * mobile data, a confirm dialog hands off to PostLinkConfirmListener or PostLinkCancelListener,
 * which read this span's url, title and context.
 */
package com.pelsator.android.bbs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PostLinkSpan extends ClickableSpan {
	String url;
	String title;
	Context context;

	PostLinkSpan(String aUrl, String aTitle, Context aContext) {
		super();
		this.url = aUrl;
		this.title = aTitle;
		this.context = aContext;
	}

	public final void onClick(View v) {
		
		/**
		 * 若为内部链接，请求的是帖子的内部位置。判断链接是否为帖子内部链接，匹配则跳转至新帖浏览
		 */
		String topicRegex = "http://bbs.forum.example/thread-(\\d+)-(\\d+)-(\\d+)\\.html";
		Pattern topicPattern = Pattern.compile(topicRegex);
		Matcher topicMatcher = topicPattern.matcher(this.url);
		// find() can match anywhere in the URL; for example, a thread URL ending
		// thread-456-1-2.html gives tid 456. Group 1 is a required digit group, so a successful
		// match never leaves tid null.
		if (topicMatcher.find()) {
			String tid = topicMatcher.group(1);
			if (tid != null) {
				Intent intent = new Intent(context, Viewthread.class);
				intent.putExtra("tid", tid);
				intent.putExtra("subject", "");
				intent.putExtra("clickfrom", "url");
				context.startActivity(intent);
				return;
			}
		}

		// Forum links need exactly two number groups; for example, a URL ending forum-12-1.html
		// gives forumfid 12.
		String forumRegex = "http://bbs.forum.example/forum-(\\d+)-(\\d+)\\.html";
		Pattern forumPattern = Pattern.compile(forumRegex);
		Matcher forumMatcher = forumPattern.matcher(this.url);
		if (forumMatcher.find()) {
			String forumfid = forumMatcher.group(1);
			if (forumfid != null) {
				Intent intent = new Intent(context, Forumdisplay.class);
				intent.putExtra("forumfid", forumfid);
				intent.putExtra("forumname", "");
				context.startActivity(intent);
				return;
			}
		}
		
		if (!BbsUtils.isSdCardMounted()) {
			BbsUtils.showToast(context, "SD卡不可用，无法查看大图");
		} else if (BbsUtils.getSdAvailableMb() < 10) {
			BbsUtils.showToast(context, "SD卡可用空间不足，无法查看大图");
		} else {
			SharedPreferences settings = context.getSharedPreferences(PostAdapter.prefsName, Context.MODE_PRIVATE);
			String photodownload = settings.getString("photodownload", null);
			if (photodownload != null && photodownload.equals("1")) {
				// The no-picture setting blocks the viewer for every picture link, even on Wi-Fi.
				BbsUtils.showToast(context.getApplicationContext(), "您启用了无图片模式，查看图片请在更多里设置");
			} else {
				// Any URL containing the forum host opens straight away. This test is wider than
				// the article span's check on the attachment path.
				if (this.url.contains("bbs.forum.example")) {
					Intent intent = new Intent(context, ViewPic.class);
					intent.putExtra("murl", this.url);
					intent.putExtra("mtitle", this.title);
					context.startActivity(intent);
				} else if (BbsUtils.isWifiConnected(context)) {
					Intent intent = new Intent(context, ViewPic.class);
					intent.putExtra("murl", this.url);
					intent.putExtra("mtitle", this.title);
					context.startActivity(intent);
				} else {
					boolean showalert = true;
					String photonoalert = settings.getString("photonoalert",
							null);
					if (photonoalert != null && photonoalert.equals("1")) {
						showalert = false;
					}

					if (showalert) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								context);
						LayoutInflater inflater = LayoutInflater
								.from(context);
						View photoalerttextEntryView = inflater.inflate(
								R.layout.photo_alertdialog, null);
						builder.setView(photoalerttextEntryView);
						final CheckBox photonoalert_checkbox = (CheckBox) photoalerttextEntryView
								.findViewById(R.id.photo_no_alert);

						builder.setTitle("访问提醒");
						builder.setPositiveButton("访问",
								new PostLinkConfirmListener(this, photonoalert_checkbox));
						builder.setNegativeButton("不访问",
								new PostLinkCancelListener(this, photonoalert_checkbox));

						builder.create().show();
					} else {
						Intent intent = new Intent(context, ViewPic.class);
						intent.putExtra("murl", this.url);
						intent.putExtra("mtitle", this.title);
						context.startActivity(intent);
					}

				}
			}
		}
	}
}
