package com.pelsator.android.bbs;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class TableSpinnerSelectListener implements
		AdapterView.OnItemSelectedListener {
	final UserCenter userCenter;

	TableSpinnerSelectListener(UserCenter userCenter) {
		this.userCenter = userCenter;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View v,
			int position, long id) {
		// The item's title serves as the table id. "0" loads with false, and any other id loads
		// with true.
		LabelItem item = (LabelItem) userCenter.tableSpinner
				.getSelectedItem();
		userCenter.currentTableId = item.title;
		if (userCenter.currentTableId.equals("0")) {
			userCenter.loadMyThreads(false, "0");
		} else {
			userCenter.loadMyThreads(true,
					userCenter.currentTableId);
		}
		// Restyles the spinner's shown view: colour follows night mode, with 10 px left padding.
		// The spinner may report a selection before it shows a view, e.g. after its data changed.
		if (v == null)
			return;
		TextView tv = (TextView) v;
		if (BbsUtils.isNightStyle(userCenter)) {
			tv.setTextColor(Color.parseColor("#AA999999"));
		} else {
			tv.setTextColor(Color.parseColor("#444444"));
		}
		tv.setPadding(10, 0, 0, 0);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
