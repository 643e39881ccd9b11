/*
 * Posts a follow or unfollow request for the shown user and parses the reply with
 * ResultXmlHandler. Then, on the UI thread, it shows the reply's info and starts a fresh
 * UserInfoRunnable thread.
 */
package com.pelsator.android.bbs;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

/**
 * Space 的关注/取消关注（api_follow.php）：已关注（或相互关注）时取消，否则关注；
 * 提示服务器的回复，再重新读取资料（关注状态与人数）
 */
final class FollowStateRunnable implements Runnable {
	final Space space;

	FollowStateRunnable(Space space) {
		this.space = space;
	}

	@Override
	public final void run() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("auth", space.session.getShareAuth());
		params.put("touid", space.userId);
		// A userTag of "1" or "2" sends op=del; any other value, null included, sends op=add.
		params.put("op", "1".equals(space.userTag) || "2".equals(space.userTag) ? "del" : "add");
		String content = BbsUtils.post(space.getText(R.string.apiurl) + "api_follow.php", params);
		final ResultXmlHandler result = new ResultXmlHandler();
		try {
			XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			reader.setContentHandler(result);
			reader.parse(new InputSource(new StringReader(content)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		space.runOnUiThread(new Runnable() {
			public void run() {
				BbsUtils.showToast(space.getApplicationContext(),
						result.info == null ? space.getString(R.string.error_load_false) : result.info);
				// The profile reload runs on its own thread, away from the UI thread, to refresh
				// follow state and counts.
				new Thread(new UserInfoRunnable(space)).start();
			}
		});
	}
}
