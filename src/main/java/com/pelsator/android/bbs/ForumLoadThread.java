/*
 * Background thread that loads one kind of board list into forum.forums and signals the Forum
 * handler, which shows the boards and dismisses the progress dialog. If allforum.xml is missing
 * from the app's files directory, the full list is loaded first. Hot and fav post message 0 and
 * all posts 1. Any other type loads nothing and posts no message.
 */
package com.pelsator.android.bbs;

import java.io.File;

final class ForumLoadThread extends Thread {
    private final String forumType;
    final Forum forum;

    ForumLoadThread(Forum forum, String forumType) {
        this.forum = forum;
        this.forumType = forumType;
    }

    @Override
    public final void run() {
      if (!new File(this.forum.getFilesDir().getPath(), "allforum.xml").exists())
      {
          BbsUtils.loadForumList(this.forum, Boolean.valueOf(false));
      }

      if (this.forumType.equals("hot"))
      {
          this.forum.forums = BbsUtils.loadHotForums(this.forum, Boolean.valueOf(false));
          this.forum.handler.sendEmptyMessage(0);
      }
      if (this.forumType.equals("fav"))
      {
          this.forum.forums = BbsUtils.loadFavoriteForums(this.forum, this.forum.session.getShareAuth(), Boolean.valueOf(false));
          this.forum.handler.sendEmptyMessage(0);
      }
      if (this.forumType.equals("all"))
      {
          this.forum.forums = BbsUtils.loadForumList(this.forum, Boolean.valueOf(false));
          this.forum.handler.sendEmptyMessage(1);
      }
  }
}
