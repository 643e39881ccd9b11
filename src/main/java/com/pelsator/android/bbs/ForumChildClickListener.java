/*
 * Opens a board from a child row of an expandable board list, reading its fid and name from the
 * row's text views and passing both to Forumdisplay with request code 1.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

final class ForumChildClickListener
        implements ExpandableListView.OnChildClickListener
{
	final Forum forum;

	ForumChildClickListener(Forum forum)
	{
		this.forum = forum;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id)
	{
		String forumFid = (String)((TextView)view.findViewById(R.id.forumfid)).getText();
		String forumName = (String)((TextView)view.findViewById(R.id.forumname)).getText();
		// Only rows whose forumcat text is "0" open Forumdisplay; other rows do nothing.
		if (((TextView)view.findViewById(R.id.forumcat)).getText().toString().equals("0"))
		{
			Intent intent = new Intent(this.forum, Forumdisplay.class);
			intent.putExtra("forumfid", forumFid);
			intent.putExtra("forumname", forumName);
			// The first time a board is opened its fid is added to history and hotAdapter is
			// refreshed; later opens skip both.
			if (!BbsUtils.isInHistory(this.forum, "fid", forumFid))
			{
				BbsUtils.addClickHistory(this.forum, "fid", forumFid);
				this.forum.hotAdapter.notifyDataSetChanged();
			}
			this.forum.startActivityForResult(intent, 1);
		}
		// Returns false, reporting the click as not handled even when a board was opened.
		return false;
	}
}
