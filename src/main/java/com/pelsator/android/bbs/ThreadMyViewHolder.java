/*
 * Caches one own-thread row's labels, found once at inflation and kept in the row's tag for reuse.
 */
package com.pelsator.android.bbs;

import android.widget.TextView;

final class ThreadMyViewHolder
{
	final ThreadMyAdapter adapter;
	
	TextView subjectView;
	TextView dateView;
	TextView repliesView;
	TextView tidView;
	TextView viewsView;
	TextView pointView;
	
	ThreadMyViewHolder(ThreadMyAdapter adapter) {
		this.adapter = adapter;
	}
}
