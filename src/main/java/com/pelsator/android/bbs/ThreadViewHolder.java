package com.pelsator.android.bbs;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the views of one thread row. The byte constructor ignores its argument and forwards to
 * the private one.
 */
final class ThreadViewHolder {
    private ThreadViewHolder(ThreadListAdapter threadListAdapter) {
        this.adapter = threadListAdapter;
    }

    ThreadViewHolder(ThreadListAdapter threadListAdapter, byte unused) {
        this(threadListAdapter);
    }

    final ThreadListAdapter adapter;
    TextView subjectView;
    TextView tidView;
    TextView pointView;
    TextView dataView;
    LinearLayout itemLayout;
}
