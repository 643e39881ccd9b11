package com.pelsator.android.bbs;

final class PostSubmitThread extends Thread
{

    PostSubmitThread(Post post, String subject1, String message1, String readperm1)
    {
        super();
        this.post = post;
        subject = subject1;
        message = message1;
        readperm = readperm1;
    }

    @Override
    public final void run()
    {
        post.pictures = BbsUtils.postToForum(post, post.userPrefs.getShareAuth(), subject, message, readperm, post.draftText, null, "newthread");
        post.handler.sendEmptyMessage(0);
    }

    final Post post;
    private final String readperm;
    private final String subject;
    private final String message;
}
