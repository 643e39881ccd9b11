/*
 * Handles a tap on a Topic row by opening Viewthread for its tid and recording the first visit in
 * click history.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Topic 的行点击：打开该主题（Viewthread）；没有 tid 的行（页脚）不处理
 */
final class TopicItemClickListener implements AdapterView.OnItemClickListener {
	final Topic topic;

	TopicItemClickListener(Topic topic) {
		this.topic = topic;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tid comes from the row's itemTid view rather than from position, so footer rows and
		// column layout do not matter.
		String tid = ((TextView) view.findViewById(R.id.itemTid)).getText().toString();
		if (tid.equals("")) {
			return;
		}
		Intent intent = new Intent(topic, Viewthread.class);
		intent.putExtra("subject", "");
		intent.putExtra("tid", tid);
		intent.putExtra("clickfrom", "list");
		// Only the first visit records the tid and redraws the adapter so it can show the new
		// history entry.
		if (!BbsUtils.isInHistory(topic, "tid", tid)) {
			BbsUtils.addClickHistory(topic, "tid", tid);
			topic.adapter.notifyDataSetChanged();
		}
		// Request code 1 lets Topic react when Viewthread returns.
		topic.startActivityForResult(intent, 1);
	}
}
