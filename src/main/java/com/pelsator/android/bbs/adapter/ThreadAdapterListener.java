package com.pelsator.android.bbs.adapter;

/**
 * Topic 列表行的回调：index 为行号
 */
public interface ThreadAdapterListener {
	void onClick(int index);
}
