/*
 * Back button handler for Post that leaves the decision to close to Post.confirmExit rather than
 * finishing the screen itself.
 */
package com.pelsator.android.bbs;

import android.view.View;

final class PostBackClickListener implements android.view.View.OnClickListener
{

    PostBackClickListener(Post post)
    {
        super();
        this.post = post;
    }

    @Override
    public final void onClick(View v)
    {
        post.confirmExit();
    }

    final Post post;
}
