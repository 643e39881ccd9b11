/*
 * Loads one user's profile for Space and fills the header views. run() posts auth and showuid to
 * xml_space.php and parses the reply on the thread that calls it. It then switches to the UI
 * thread to write the first row into Space's views and to set userTag and the look of the follow
 * button.
 */
package com.pelsator.android.bbs;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Space 的用户资料（xml_space.php）：用户名、年龄、关注数、粉丝数、访问数和当前用户对他的关注状态
 */
final class UserInfoRunnable implements Runnable {
	final Space space;

	UserInfoRunnable(Space space) {
		this.space = space;
	}

	@Override
	public final void run() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("auth", space.session.getShareAuth());
		params.put("showuid", space.userId);
		// The network call and the parsing happen on whichever thread invokes run(); only the view
		// updates are posted to the UI thread.
		final ArrayList<HashMap<String, String>> rows = BbsUtils.parseRows(
				BbsUtils.post(space.getText(R.string.apiurl) + "xml_space.php", params));
		space.runOnUiThread(new Runnable() {
			public void run() {
				// If the reply is missing or has no rows, the toast is shown and every view keeps
				// its previous text.
				if (rows == null || rows.size() == 0) {
					BbsUtils.showToast(space.getApplicationContext(), space.getString(R.string.error_load_false));
					return;
				}
				HashMap<String, String> info = rows.get(0);
				space.usernameView.setText(info.get("username"));
				space.ageView.setText("年龄:" + info.get("skage"));
				space.followingText.setText(info.get("following"));
				space.followerText.setText(info.get("follower"));
				space.viewsText.setText(info.get("views"));
				// 关注状态：-1 自己，0 未关注，1 已关注，2 相互关注
				space.userTag = info.get("followstate");
				space.followButton.setText(info.get("followtext"));
				// Only states "1" and "2" get the blue "followed" style; "0" and "-1" get the
				// white one.
				boolean followed = space.userTag.equals("1") || space.userTag.equals("2");
				// In night style only the background changes; in day style the text color also
				// follows the followed state.
				if (BbsUtils.isNightStyle(space)) {
					space.followButton.setBackgroundResource(followed ? R.drawable.blue_button_selector_n : R.drawable.white_button_selector_n);
				} else {
					space.followButton.setTextColor(space.getResources().getColor(followed ? R.color.common_blue_button_text_color : R.color.common_white_button_text_color));
					space.followButton.setBackgroundResource(followed ? R.drawable.blue_button_selector : R.drawable.white_button_selector);
				}
			}
		});
	}
}
