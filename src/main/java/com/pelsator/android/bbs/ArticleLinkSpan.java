/*
 * Clickable span placed over each link in an article; a tap opens a thread, a forum listing or the
 * picture viewer. The URL is split on dashes, and the second piece is taken as the thread or forum
 * id. Any other link is treated as a picture and passes checks on the SD card, free space, the
 * no-picture setting and the network type. On mobile data, a confirm dialog with a don't-ask-again
 * box hands off to ArticleLinkConfirmListener or ArticleLinkCancelListener, which read url, title
 * and context from this span.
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

final class ArticleLinkSpan extends ClickableSpan {
	/**
	 * The confirm and cancel listeners read these three fields directly; context is used both to
	 * start activities and to open the preferences file.
	 */
	String url;
	String title;
	Context context;

	ArticleLinkSpan(String url, String title, Context context) {
		super();
		this.url = url;
		this.title = title;
		this.context = context;
	}

	//请求的是帖子的内部位置,点击文章跳到点击的帖子
	public final void onClick(View v) {
		//判断链接是否为帖子内部链接，匹配则跳转至新帖浏览
		// A link without a dash (e.g. forum.php?mod=...) has no id part and is left to the
		// picture branch below.
		String[] parts = this.url.split("-");
		if (this.url.contains("bbs.forum.example/thread")) {
			// Only the piece after the first dash is used. For example, a URL ending
			// thread-123-1-1.html gives parts[1] = 123 as the tid.
			String tid = parts.length > 1 ? parts[1] : null;
			if (tid != null) {
				Intent intent = new Intent(context, Viewthread.class);
				intent.putExtra("tid", tid);
				intent.putExtra("subject", "");
				intent.putExtra("clickfrom", "url");
				context.startActivity(intent);
				return;
			}
		}

		if (this.url.contains("bbs.forum.example/forum")) {
			String forumfid = parts.length > 1 ? parts[1] : null;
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
			SharedPreferences settings = context.getSharedPreferences(
					ArticleView.prefsName, Context.MODE_PRIVATE);
			String photodownload = settings.getString("photodownload", null);
			// photodownload equal to 1 blocks every picture, even on Wi-Fi and even for the
			// forum's own attachments.
			if (photodownload != null && photodownload.equals("1")) {
				BbsUtils.showToast(context, "您启用了无图片模式，查看图片请在更多里设置");
			} else {
				// Attachments on the forum host open without asking, as does any picture while
				// Wi-Fi is connected.
				if (this.url.contains("bbs.forum.example/data/attachment")) {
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
								new ArticleLinkConfirmListener(this, photonoalert_checkbox));
						builder.setNegativeButton("不访问",
								new ArticleLinkCancelListener(this, photonoalert_checkbox));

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
