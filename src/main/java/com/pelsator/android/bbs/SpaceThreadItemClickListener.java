/*
 * Handles a tap on a Space thread row by opening Viewthread for its tid and recording the first
 * visit in click history.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Space 主题列表的行点击：打开该主题；列表头（主题表选择）没有 tid，不处理
 */
final class SpaceThreadItemClickListener implements AdapterView.OnItemClickListener {
	final Space space;

	SpaceThreadItemClickListener(Space space) {
		this.space = space;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tid is read from the row's itemTid view, not from position, so header rows that
		// shift positions do not matter.
		String tid = ((TextView) view.findViewById(R.id.itemTid)).getText().toString();
		if (tid.equals("")) {
			return;
		}
		Intent intent = new Intent(space, Viewthread.class);
		intent.putExtra("subject", "");
		intent.putExtra("tid", tid);
		intent.putExtra("clickfrom", "list");
		// Only on the first visit is the tid recorded and the adapter redrawn so it can show the
		// new history entry; repeat clicks skip both.
		if (!BbsUtils.isInHistory(space, "tid", tid)) {
			BbsUtils.addClickHistory(space, "tid", tid);
			space.threadAdapter.notifyDataSetChanged();
		}
		// Request code 1 lets Space react when Viewthread returns.
		space.startActivityForResult(intent, 1);
	}
}
