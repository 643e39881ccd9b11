/*
 * Background thread that sends a new-thread request through BbsUtils.postToForum. When done, it
 * signals the post screen's handler with message 0.
 */
package com.pelsator.android.bbs;

final class PostSubmitThread extends Thread
{

    PostSubmitThread(Post post, String subject, String message, String fid)
    {
        super();
        this.post = post;
        this.subject = subject;
        this.message = message;
        forumId = fid;
    }

    @Override
    public final void run()
    {
        // The result is stored on post before the signal, so the handler reads a finished value.
        // The thread-id argument, used only by replies, is null here.
        post.postResult = BbsUtils.postToForum(post, post.userPrefs.getShareAuth(), subject, message, forumId, post.selectedTypeId, null, "newthread");
        post.handler.sendEmptyMessage(0);
    }

    final Post post;
    private final String forumId;
    private final String subject;
    private final String message;
}
