/*
 * Does the same for the user's own threads as the favorites next-page thread. At or past the max
 * page it sends message 3. Otherwise it loads page current+1 of the selected table into
 * cachedMyThreads and sends message 6.
 */
package com.pelsator.android.bbs;

final class UserCenterNextPageThread extends Thread {
	final UserCenter userCenter;

	UserCenterNextPageThread(UserCenter userCenter) {
		this.userCenter = userCenter;
	}

	@Override
	public final void run() {
		int currentPage = Integer.parseInt(userCenter.myPageText.getText()
				.toString());
		int maxPage = Integer.parseInt(userCenter.myMaxPageText.getText()
				.toString());
		if (currentPage >= maxPage) {
			userCenter.handler.sendEmptyMessage(3);
		} else {
			// myRequestCount records the page asked for, for example 3 when page 2 is shown.
			userCenter.myRequestCount = currentPage + 1;
			userCenter.cachedMyThreads = BbsUtils.loadUserThreads(
					userCenter,
					userCenter.session.getShareUid(),
					userCenter.currentTableId,
					String.valueOf(userCenter.myRequestCount), false);
			userCenter.handler.sendEmptyMessage(6);
		}
	}
}
