/*
 * Negative-button handler of the picture-link alert that ArticleLinkSpan raises. It closes the
 * dialog and writes preferences under ArticleView.prefsName without opening the picture.
 */
package com.pelsator.android.bbs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

final class ArticleLinkCancelListener implements
		DialogInterface.OnClickListener {
	final ArticleLinkSpan linkSpan;
	private final CheckBox noAlertCheck;

	ArticleLinkCancelListener(ArticleLinkSpan linkSpan, CheckBox noAlertCheck) {
		this.linkSpan = linkSpan;
		this.noAlertCheck = noAlertCheck;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		SharedPreferences settings = linkSpan.context.getSharedPreferences(
				ArticleView.prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor setEditor = settings.edit();
		// A ticked box stores photonoalert as 1, which ArticleLinkSpan reads to skip this alert on
		// later taps.
		if (noAlertCheck.isChecked()) {
			setEditor.putString("photonoalert", "1");
		}
		setEditor.putString("outphotonshow", "1");
		setEditor.commit();
	}
}
