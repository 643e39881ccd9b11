/*
 * Switches the user center between its three tabs: info, own threads and favorites. Each tab hides
 * the other tabs' panels. When logged in, it shows its own panel and loads its data; when logged
 * out, it shows the login panel instead.
 */
package com.pelsator.android.bbs;

import android.view.View;
import android.widget.RadioGroup;

final class UserCenterTabCheckListener implements
		RadioGroup.OnCheckedChangeListener {
	final UserCenter userCenter;

	UserCenterTabCheckListener(UserCenter userCenter) {
		this.userCenter = userCenter;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids other than the three tabs change nothing.
		switch (checkedId) {
		case R.id.radioinfo:
			if (userCenter.session.isLoggedIn()) {
				userCenter.userInfoPanel.setVisibility(View.VISIBLE);
				userCenter.loadUserInfo(true);
			} else {
				userCenter.userInfoPanel.setVisibility(View.GONE);
				userCenter.loginPanel.setVisibility(View.VISIBLE);
			}
			userCenter.favPanel.setVisibility(View.GONE);
			userCenter.myPanel.setVisibility(View.GONE);
			// This call runs in both login states; when logged in it repeats the call made above.
			userCenter.loadUserInfo(true);
			break;

		case R.id.radiomythread:
			userCenter.userInfoPanel.setVisibility(View.GONE);
			userCenter.favPanel.setVisibility(View.GONE);
			if (userCenter.session.isLoggedIn()) {
				userCenter.myPanel.setVisibility(View.VISIBLE);
				// Table 0 is loaded and the spinner is reset to its first item.
				userCenter.loadMyThreads(false, "0");
				userCenter.tableSpinner.setSelection(0);
			} else {
				userCenter.myPanel.setVisibility(View.GONE);
				userCenter.loginPanel.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.radiofavthread:
			userCenter.userInfoPanel.setVisibility(View.GONE);
			userCenter.myPanel.setVisibility(View.GONE);
			if (userCenter.session.isLoggedIn()) {
				userCenter.favPanel.setVisibility(View.VISIBLE);
				// false is passed here, as in the own-threads tab with loadMyThreads.
				userCenter.loadFavThreads(false);
			} else {
				userCenter.favPanel.setVisibility(View.GONE);
				userCenter.loginPanel.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
}
