package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;

/**
 * Starts Login only when the session is not logged in. Otherwise the click does nothing.
 */
final class ForumLoginClickListener
        implements View.OnClickListener
{
	final Forum forum;

	ForumLoginClickListener(Forum forum)
	{
		this.forum = forum;
	}

	@Override
	public final void onClick(View view)
	{
		if (!this.forum.session.isLoggedIn())
		{
			Intent intent = new Intent(this.forum, Login.class);
			this.forum.startActivity(intent);
		}
	}
}
