/*
 * Positive button of PostLinkSpan's picture alert. It dismisses the dialog, stores the
 * preferences, then starts ViewPic with the span's URL and title.
 */
package com.pelsator.android.bbs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;

final class PostLinkConfirmListener implements
		DialogInterface.OnClickListener {
	final PostLinkSpan linkSpan;
	private final CheckBox noAlertCheck;

	PostLinkConfirmListener(PostLinkSpan linkSpan, CheckBox noAlertCheck) {
		this.linkSpan = linkSpan;
		this.noAlertCheck = noAlertCheck;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		SharedPreferences settings = linkSpan.context.getSharedPreferences(
				PostAdapter.prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor setEditor = settings.edit();
		// Ticking the box stores photonoalert as 1, so later taps on mobile data skip the dialog.
		if (noAlertCheck.isChecked()) {
			setEditor.putString("photonoalert", "1");
		}
		// This path writes 0 for the key, where the cancel path writes 1.
		setEditor.putString("outphotonshow", "0");
		setEditor.commit();

		Intent intent = new Intent(linkSpan.context, ViewPic.class);
		intent.putExtra("murl", linkSpan.url);
		intent.putExtra("mtitle", linkSpan.title);
		linkSpan.context.startActivity(intent);
	}
}
