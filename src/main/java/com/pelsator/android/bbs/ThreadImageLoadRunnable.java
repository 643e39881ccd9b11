/*
 * One runnable covers both steps of loading a thread's pictures: a network fetch on a worker and
 * the gallery display on the main thread.
 */
package com.pelsator.android.bbs;

import android.os.Looper;


/**
 * 后台读取主题的全部图片（xml_thread_pics.php?tid=，每行 attachment、aid），再回到界面线程显示。
 * 读取失败时 imageList 为 null，画廊改用 "url" 一张图。
 */
final class ThreadImageLoadRunnable implements Runnable {
	final Threadpic threadpic;

	ThreadImageLoadRunnable(Threadpic threadpic) {
		this.threadpic = threadpic;
	}

	@Override
	public void run() {
		// The same instance runs twice: first on a worker, then posted back to the main thread,
		// where this branch shows the result.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			threadpic.showGallery(threadpic.imageList);
			return;
		}
		// This is a blocking network read, so the first pass has to run off the main thread;
		// imageList is set before the repost.
		threadpic.imageList = BbsUtils.parseRows(BbsUtils.fetchText(threadpic.getText(R.string.apiurl)
				+ "xml_thread_pics.php?tid=" + threadpic.threadId));
		threadpic.runOnUiThread(this);
	}
}
