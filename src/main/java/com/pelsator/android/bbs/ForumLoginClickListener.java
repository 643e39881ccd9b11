/*
 * Opens the Login screen for a result when the user is logged out; when logged in, the click does
 * nothing.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;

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
			// 请求码100：登录成功后 onActivityResult 重新加载收藏版块
			this.forum.startActivityForResult(intent, 100);
		}
	}
}
