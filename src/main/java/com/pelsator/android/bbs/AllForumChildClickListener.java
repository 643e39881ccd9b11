/*
 * Opens the thread list of a tapped forum row on the AllForum screen. It reads the fid, name and
 * category back from the row's TextViews, which the list adapter filled.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

/**
 * AllForum 的版块点击：打开 Forumdisplay（与 Forum 页面的 ForumChildClickListener 同义）
 */
final class AllForumChildClickListener implements ExpandableListView.OnChildClickListener {
	final AllForum allForum;

	AllForumChildClickListener(AllForum allForum) {
		this.allForum = allForum;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
		String forumFid = ((TextView) view.findViewById(R.id.forumfid)).getText().toString();
		String forumName = ((TextView) view.findViewById(R.id.forumname)).getText().toString();
		// Only rows whose category text is "0" open a forum; a row with any other value is
		// ignored.
		if (((TextView) view.findViewById(R.id.forumcat)).getText().toString().equals("0")) {
			Intent intent = new Intent(allForum, Forumdisplay.class);
			intent.putExtra("forumfid", forumFid);
			intent.putExtra("forumname", forumName);
			// The fid is added to click history only on the first visit, so repeat taps add no
			// duplicate entry.
			if (!BbsUtils.isInHistory(allForum, "fid", forumFid)) {
				BbsUtils.addClickHistory(allForum, "fid", forumFid);
			}
			allForum.startActivityForResult(intent, 1);
		}
		// Returning false reports the click as unhandled to the ExpandableListView.
		return false;
	}
}
