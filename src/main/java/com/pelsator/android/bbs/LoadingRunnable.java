/*
 * Reloads Space's profile by running UserInfoRunnable directly on this thread. The progress dialog
 * is therefore dismissed only after the reload ends.
 */
package com.pelsator.android.bbs;

/**
 * Space 点关注数、粉丝数时：在加载框下重新读取资料
 */
final class LoadingRunnable implements Runnable {
	final Space space;

	LoadingRunnable(Space space) {
		this.space = space;
	}

	@Override
	public final void run() {
		new UserInfoRunnable(space).run();
		space.runOnUiThread(new Runnable() {
			public void run() {
				space.progressDialog.dismiss();
			}
		});
	}
}
