/*
 * Filled once when ThreadListAdapter inflates a row, stored as that row's tag, and read back when
 * the ListView recycles the row.
 */
package com.pelsator.android.bbs;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the views of one thread row.
 */
final class ThreadViewHolder {
    ThreadViewHolder(ThreadListAdapter threadListAdapter) {
        this.adapter = threadListAdapter;
    }

    final ThreadListAdapter adapter;
    TextView subjectView;
    TextView tidView;
    TextView pointView;
    TextView dataView;
    LinearLayout itemLayout;
}
