/*
 * Radio-group listener on the Forum screen that starts a board load for the checked tab and sets
 * which of the main and login panels is visible. Each load is passed Boolean false.
 */
package com.pelsator.android.bbs;

import android.view.View;
import android.widget.RadioGroup;

/**
 * Loads hot, favourite or all boards. Favourites load even when logged out, but then the login
 * panel replaces the main panel.
 */
final class ForumCheckedChangeListener
        implements RadioGroup.OnCheckedChangeListener
{
	final Forum forum;

	ForumCheckedChangeListener(Forum forum)
	{
		this.forum = forum;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId)
	{
		switch (checkedId)
		{
		case R.id.hotboard:
			this.forum.loadForums("hot", Boolean.valueOf(false));
			this.forum.mainPanel.setVisibility(View.VISIBLE);
			this.forum.loginPanel.setVisibility(View.GONE);
			break;
		case R.id.favboard:
			this.forum.loadForums("fav", Boolean.valueOf(false));
			// When logged in, the fav case breaks here; otherwise it runs on to the lines below,
			// which hide the main panel and show the login panel.
			if (this.forum.session.isLoggedIn())
			{
				this.forum.mainPanel.setVisibility(View.VISIBLE);
				this.forum.loginPanel.setVisibility(View.GONE);
				break;
			}
			this.forum.mainPanel.setVisibility(View.GONE);
			this.forum.loginPanel.setVisibility(View.VISIBLE);
			break;
		case R.id.allboard:
			this.forum.loadForums("all", Boolean.valueOf(false));
			this.forum.mainPanel.setVisibility(View.VISIBLE);
			this.forum.loginPanel.setVisibility(View.GONE);
			break;
		// Other checked ids change nothing.
		default:
			break;
		}
	}
}
