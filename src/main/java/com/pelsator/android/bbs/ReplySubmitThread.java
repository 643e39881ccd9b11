package com.pelsator.android.bbs;

final class ReplySubmitThread extends Thread
{

    ReplySubmitThread(Reply reply1, String content1, String tid)
    {
        super();
        reply = reply1;
        content = content1;
        threadId = tid;
    }

    @Override
    public final void run()
    {
        reply.postResult = BbsUtils.postToForum(reply, reply.userPrefs.getShareAuth(), null, content, null, null, threadId, "reply");
        reply.handler.sendEmptyMessage(0);
    }

    private final String content;
    final Reply reply;
    private final String threadId;
}
