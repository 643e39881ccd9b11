/*
 * Applies a finished favorite delete on the UI thread: it shows the info text of the first entry
 * in the shared cachedLists as a toast, then removes the stored row from favThreads and refreshes
 * the list.
 */
package com.pelsator.android.bbs;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

final class FavoriteDeleteHandler extends Handler {
	final FavoriteItemLongClickListener listener;
	private final int position;

	FavoriteDeleteHandler(FavoriteItemLongClickListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public final void handleMessage(Message msg) {
		// A null or empty result list leaves the favorites unchanged and shows no toast.
		if (listener.userCenter.cachedLists != null) {
			if (listener.userCenter.cachedLists.size() != 0) {
				String info = (String) ((HashMap) listener.userCenter.cachedLists
						.get(0)).get("info");
				BbsUtils.showToast(listener.userCenter,
						info.toString());
				// The row is removed whatever the info text says; position is the row that was
				// long-pressed.
				listener.userCenter.favThreads.remove(position);
				listener.userCenter.favAdapter
						.notifyDataSetChanged();
			}
		}
	}
}
