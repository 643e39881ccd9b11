/*
 * On click, shows a light-themed single-choice dialog listing the two photo sources and passes the
 * choice to UploadPickerChoiceListener.
 */
package com.pelsator.android.bbs;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;

final class UploadPickerListener implements View.OnClickListener {
	
	final Uploadlist uploadList;

	UploadPickerListener(Uploadlist uploadList) {
		this.uploadList = uploadList;
	}
	
	@Override 
	public final void onClick(View v) {
		@SuppressWarnings("deprecation")
		ContextThemeWrapper ctw = new ContextThemeWrapper(uploadList, android.R.style.Theme_Light);
		String[] items = {"拍照","从相册中选择"};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctw, android.R.layout.simple_list_item_1, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
		// -1 leaves no item preselected, so the first tap on any row reports that row's index.
		builder.setSingleChoiceItems(adapter, -1, new UploadPickerChoiceListener(this));
		builder.create().show();
	}

}
