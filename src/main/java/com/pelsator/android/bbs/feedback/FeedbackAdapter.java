/*
 * Adapter for the feedback conversation. It shows each FeedbackItem's time and content and sets
 * the content's alignment from isIncoming().
 */
package com.pelsator.android.bbs.feedback;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsator.android.bbs.R;

import java.util.List;

/**
 * 意见反馈的对话列表：用户的消息靠右，回复靠左
 */
public class FeedbackAdapter extends BaseAdapter {
	/**
	 * Created once from the context and reused for every inflate.
	 */
	private final LayoutInflater inflater;
	private final List<FeedbackItem> items;

	public FeedbackAdapter(Context context, List<FeedbackItem> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.feedback_item, parent, false);
		}
		FeedbackItem item = items.get(position);
		TextView time = (TextView) convertView.findViewById(R.id.feedback_time);
		TextView content = (TextView) convertView.findViewById(R.id.feedback_content);
		time.setText(item.getTime());
		content.setText(item.getContent());
		// Alignment is set on every bind, so a recycled row never keeps the previous item's side;
		// incoming replies are aligned left.
		content.setGravity(item.isIncoming() ? Gravity.LEFT : Gravity.RIGHT);
		return convertView;
	}
}
