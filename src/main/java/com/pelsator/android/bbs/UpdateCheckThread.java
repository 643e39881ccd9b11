/*
 * Runs BbsUtils.checkUpdate off the main thread and waits half a second. It then sends message 0
 * so that MorePanelHandler compares the versions.
 */
package com.pelsator.android.bbs;

final class UpdateCheckThread extends Thread {
	final MorePanelMenuClickListener listener;

	UpdateCheckThread(
			MorePanelMenuClickListener listener) {
		this.listener = listener;
	}

	public final void run() {
		try {
			BbsUtils.checkUpdate(listener.panel);
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		listener.panel.handler.sendEmptyMessage(0);
	}
}
