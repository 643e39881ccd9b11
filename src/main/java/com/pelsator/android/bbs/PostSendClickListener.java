package com.pelsator.android.bbs;

import android.view.View;

final class PostSendClickListener implements android.view.View.OnClickListener
{

    PostSendClickListener(Post post)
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
