/*
 * Applies background loading results on the user center's looper thread. Codes 0 and 5 show the
 * favourite or own thread lists, 1 shows a refresh toast, and 2 and 6 append the next cached page
 * of favourite or own threads. Code 88 clears UserCenter.exitPending. Every message, unknown codes
 * included, ends by dismissing center.loadingDialog.
 */
package com.pelsator.android.bbs;

import android.os.Handler;
import android.os.Message;

final class UserCenterHandler extends Handler {

	final UserCenter center;
	
	UserCenterHandler(UserCenter center) {
		super();
		this.center = center;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			case 0:
				center.showFavThreads(center.favThreads);
				break;
			case 1:
				BbsUtils.showToast(center.getApplicationContext(), "刷新成功");
				break;
			case 2:
				int position = 0;
				center.favPageText.setText(String.valueOf(center.favRequestCount));

				if (center.cachedFavThreads != null && center.cachedFavThreads.size() != 0) {
					center.favThreads.addAll(center.cachedFavThreads);
					center.favAdapter.notifyDataSetChanged();
					// position is the index of the first new row; for example, 20 rows after
					// adding 10 gives 10, so the list moves to the new page, while on a first page
					// it is 0 and the list does not move.
					position = center.favThreads.size() - center.cachedFavThreads.size();
					if (position > 0) {
						center.favListView.setSelection(position);
					}
				}

				// Once the requested page count equals the shown maximum page, the footer view is
				// taken off the list.
				if (center.favMaxPageText.getText().equals(String.valueOf(center.favRequestCount))) {
					center.favListView.removeFooterView(center.favFooterView);
				}

				break;
			case 5:
				center.showMyThreads(center.myThreads);
				break;
			case 6:
				position = 0;
				center.myPageText.setText(String.valueOf(center.myRequestCount));

				if (center.cachedMyThreads != null && center.cachedMyThreads.size() != 0) {
					center.myThreads.addAll(center.cachedMyThreads);
					center.myAdapter.notifyDataSetChanged();
					position = center.myThreads.size() - center.cachedMyThreads.size();
					if (position > 0) {
						center.myListView.setSelection(position);
					}
				}

				if (center.myMaxPageText.getText().equals(String.valueOf(center.myRequestCount))) {
					center.myListView.removeFooterView(center.myFooterView);
				}

				break;
			case 88:
				UserCenter.exitPending = false;
				break;
		}
		
		// Dismissed after every code, so each loading step must post exactly one message to close
		// its dialog.
		center.loadingDialog.dismiss();
	}

}
