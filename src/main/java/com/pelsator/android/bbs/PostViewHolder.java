/*
 * Caches the four TextViews of one post row, so PostAdapter.getView avoids repeated findViewById
 * calls on recycled rows.
 */
package com.pelsator.android.bbs;

import android.widget.TextView;

final class PostViewHolder {
	TextView authorView;
	TextView dateView;
	TextView floorView;
	TextView messageView;

	final PostAdapter adapter;

	PostViewHolder(PostAdapter adapter) {
		this.adapter = adapter; // adapter是PostViewHolder的成员变量
	}
}
