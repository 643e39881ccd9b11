/*
 * Positive-button handler of ArticleLinkSpan's picture-link alert. It dismisses the dialog, saves
 * the preferences, then opens ViewPic with the span's URL and title.
 */
package com.pelsator.android.bbs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;

final class ArticleLinkConfirmListener implements
		DialogInterface.OnClickListener {
	final ArticleLinkSpan linkSpan;
	private final CheckBox noAlertCheck;

	ArticleLinkConfirmListener(ArticleLinkSpan linkSpan, CheckBox noAlertCheck) {
		this.linkSpan = linkSpan;
		this.noAlertCheck = noAlertCheck;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		SharedPreferences settings = linkSpan.context.getSharedPreferences(
				ArticleView.prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor setEditor = settings.edit();
		// When the box is ticked, photonoalert becomes 1, so later taps on mobile data open the
		// picture directly instead of asking again.
		if (noAlertCheck.isChecked()) {
			setEditor.putString("photonoalert", "1");
		}
		// The confirm path writes 0 for this key, where the cancel listener writes 1.
		setEditor.putString("outphotonshow", "0");
		setEditor.commit();

		Intent intent = new Intent(linkSpan.context, ViewPic.class);
		intent.putExtra("murl", linkSpan.url);
		intent.putExtra("mtitle", linkSpan.title);
		linkSpan.context.startActivity(intent);
	}
}
