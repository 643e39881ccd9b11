/*
 * Caches a row's looked-up views so a recycled row skips findViewById. Group rows fill sepLayout
 * and expanderView, child rows fill itemLayout and the count and marker views, and both fill the
 * name, fid and cat views.
 */
package com.pelsator.android.bbs;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder {
	final AllForumListAdapter adapter;

	ViewHolder(AllForumListAdapter adapter) {
		this.adapter = adapter;
	}

	LinearLayout itemLayout; 
	LinearLayout sepLayout; 
	TextView nameView; 
	TextView fidView;
	TextView catView;
	TextView threadsView; 
	TextView postsView; 
	TextView todayPostsView;
	ImageView expanderView; 
	TextView pointView; 
}
