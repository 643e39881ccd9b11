package com.pelsator.android.bbs;

import android.view.View;

final class PostSubmitClickListener implements android.view.View.OnClickListener
{

    PostSubmitClickListener(Post post)
    {
        super();
        this.post = post;
    }

    @Override
    public final void onClick(View v)
    {
        String s = post.subjectInput.getText().toString();
        String s1 = post.messageInput.getText().toString();
        post.submitPost(s, s1, post.forumId);
    }

    final Post post;
}
