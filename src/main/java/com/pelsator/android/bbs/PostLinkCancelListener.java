/*
 * Negative button of PostLinkSpan's picture alert. It closes the dialog and records preferences
 * under PostAdapter.prefsName without opening the viewer.
 */
package com.pelsator.android.bbs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

final class PostLinkCancelListener implements
		DialogInterface.OnClickListener {
	final PostLinkSpan linkSpan;
	private final CheckBox noAlertCheck;

	PostLinkCancelListener(PostLinkSpan linkSpan, CheckBox noAlertCheck) {
		this.linkSpan = linkSpan;
		this.noAlertCheck = noAlertCheck;
	}

	public final void onClick(DialogInterface d, int w) {
		d.dismiss();
		SharedPreferences settings = linkSpan.context.getSharedPreferences(
				PostAdapter.prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor setEditor = settings.edit();
		// A ticked box sets photonoalert to 1, which PostLinkSpan checks so it can open pictures
		// without this dialog next time.
		if (noAlertCheck.isChecked()) {
			setEditor.putString("photonoalert", "1");
		}
		setEditor.putString("outphotonshow", "1");
		setEditor.commit();
	}
}
