/*
 * Caches a forum or separator row's child views for ForumListAdapter; separator rows fill only
 * nameView, fidView and catView and leave the rest null.
 */
package com.pelsator.android.bbs;

import android.widget.LinearLayout;
import android.widget.TextView;

final class ForumViewHolder {
    ForumViewHolder(ForumListAdapter forumadapter) {
        adapter = forumadapter;
    }

    final ForumListAdapter adapter;
    TextView nameView;
    TextView fidView;
    TextView catView;
    TextView threadsView;
    TextView postsView;
    TextView todayPostsView;
    TextView pointView;
    LinearLayout itemLayout;
}
