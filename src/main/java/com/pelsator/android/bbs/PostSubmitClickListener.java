/*
 * On click, reads the subject and message text and passes them, with the screen's forum id, to
 * Post.submitPost.
 */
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
        String subject = post.subjectInput.getText().toString();
        String message = post.messageInput.getText().toString();
        post.submitPost(subject, message, post.forumId);
    }

    final Post post;
}
