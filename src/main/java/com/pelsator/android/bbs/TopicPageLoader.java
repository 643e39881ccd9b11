/*
 * Fetches the next page of forum threads on a worker, then updates the list and footer on the UI
 * thread.
 */
package com.pelsator.android.bbs;

import com.pelsator.android.bbs.utils.AppUtils;

/**
 * Topic 的下一页：后台读取 pageNumber+1 页，回到界面线程追加到列表；不足一页（20 条）即为最后一页
 */
final class TopicPageLoader implements Runnable {
	final Topic topic;
	private final String forumFid;

	TopicPageLoader(Topic topic, String forumFid) {
		this.topic = topic;
		this.forumFid = forumFid;
	}

	@Override
	public final void run() {
		// pageNumber is not advanced here; it moves only after a non-empty page, so a failed load
		// leaves the page count unchanged.
		topic.pendingList = AppUtils.getForumThreads(topic, forumFid, String.valueOf(topic.pageNumber + 1),
				topic.typeId, topic.defaultTypeId, true);
		topic.runOnUiThread(new Runnable() {
			public void run() {
				// A null list means the load failed: a toast is shown and the footer is reset to
				// "".
				if (topic.pendingList == null) {
					BbsUtils.showToast(topic.getApplicationContext(), topic.getString(R.string.error_load_false));
					topic.setFooterState("");
					return;
				}
				if (topic.pendingList.size() > 0) {
					topic.pageNumber++;
					topic.threadList.addAll(topic.pendingList);
					topic.adapter.notifyDataSetChanged();
				}
				// With 20 rows the footer stays open; with 7 rows or 0 rows it is set to "end".
				if (topic.pendingList.size() < 20) {
					topic.setFooterState("end");
					topic.listView.a();
				} else {
					topic.setFooterState("");
				}
			}
		});
	}
}
