/*
 * Caches one favorites row's labels, found once at inflation and kept in the row's tag for reuse.
 */
package com.pelsator.android.bbs;

import android.widget.TextView;

final class ThreadFavViewHolder
{
	final ThreadFavAdapter adapter;
	
	TextView subjectView;
	TextView tidView;
	TextView datelineView;
	TextView favIdView;
	TextView pointView;
	
	ThreadFavViewHolder(ThreadFavAdapter adapter) {
		this.adapter = adapter;
	}
}
