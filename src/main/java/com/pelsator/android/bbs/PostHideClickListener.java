/*
 * Click listener that hides the post screen's emoticon grid and does nothing else.
 */
package com.pelsator.android.bbs;

import android.view.View;

final class PostHideClickListener implements android.view.View.OnClickListener
{

    PostHideClickListener(Post post)
    {
        super();
        this.post = post;
    }

    @Override
    public final void onClick(View v)
    {
        post.smileGrid.setVisibility(View.GONE);
    }

    final Post post;
}
