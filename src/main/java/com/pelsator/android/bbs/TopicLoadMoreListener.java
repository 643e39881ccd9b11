/*
 * When the multi-column list reaches its end, the footer is set to "start" and the next page is
 * loaded for the current forumId.
 */
package com.pelsator.android.bbs;

import com.huewu.pla.lib.MultiColumnListView;

/**
 * Topic 列表滚到底部时加载下一页
 */
final class TopicLoadMoreListener implements MultiColumnListView.OnLoadMoreListener {
	final Topic topic;

	TopicLoadMoreListener(Topic topic) {
		this.topic = topic;
	}

	@Override
	public final void onLoadMore() {
		topic.setFooterState("start");
		topic.startLoadThread(topic.forumId);
	}
}
