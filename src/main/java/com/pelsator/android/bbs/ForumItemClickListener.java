/*
 * Opens a board from a row of a flat board list, passing its fid and name to Forumdisplay with
 * request code 1.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class ForumItemClickListener
        implements AdapterView.OnItemClickListener
{
	final Forum forum;

	ForumItemClickListener(Forum forum)
	{
		this.forum = forum;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		String forumFid = (String)((TextView)view.findViewById(R.id.forumfid)).getText();
		String forumName = (String)((TextView)view.findViewById(R.id.forumname)).getText();
		// Rows whose forumcat text isn't "0" are ignored.
		if (((TextView)view.findViewById(R.id.forumcat)).getText().toString().equals("0"))
		{
			Intent intent = new Intent(this.forum, Forumdisplay.class);
			intent.putExtra("forumfid", forumFid);
			intent.putExtra("forumname", forumName);
			// The fid is recorded only once, and hotAdapter is told its data changed only at that
			// moment.
			if (!BbsUtils.isInHistory(this.forum, "fid", forumFid))
			{
				BbsUtils.addClickHistory(this.forum, "fid", forumFid);
				this.forum.hotAdapter.notifyDataSetChanged();
			}
			this.forum.startActivityForResult(intent, 1);
		}
	}
}
