/*
 * Adapter for thread rows in Topic. Each bind fills the subject, the tid and a summary line from
 * the row map. It then picks colors by theme and by whether the tid is in the read history. The
 * constructor keeps only the context and the list.
 */
package com.pelsator.android.bbs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsator.android.bbs.BbsUtils;
import com.pelsator.android.bbs.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Topic 的主题列表：与 ThreadListAdapter 相同的行（forumdisplay_item），键 itemSubject、itemTid、
 * itemAuthor、itemDateline、itemReplies、itemViews。Topic 传入的图片加载器为 null，本实现不加载图片。
 */
public class TopicListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, String>> items;

	public TopicListAdapter(Context context, ArrayList<HashMap<String, String>> items, Object imageLoader,
			boolean showSummary, ListView listView, ThreadAdapterListener listener) {
		this.context = context;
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
		// A view is inflated only when the list offers none to reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.forumdisplay_item, parent, false);
		}
		HashMap<String, String> item = items.get(position);
		TextView subject = (TextView) convertView.findViewById(R.id.itemSubject);
		TextView data = (TextView) convertView.findViewById(R.id.itemSubjectdata);
		// The subject passes through BbsUtils.toHalfWidth before it is shown.
		subject.setText(BbsUtils.toHalfWidth(item.get("itemSubject")));
		((TextView) convertView.findViewById(R.id.itemTid)).setText(item.get("itemTid"));
		// For example, author "a", dateline "d", 5 replies and 80 views give "a d 回复:5 阅读:80".
		data.setText(item.get("itemAuthor") + " " + item.get("itemDateline") + " 回复:"
				+ item.get("itemReplies") + " 阅读:" + item.get("itemViews"));
		// 已读的主题颜色较淡
		boolean read = BbsUtils.isInHistory(context, "tid", item.get("itemTid"));
		// Both branches set the background, subject color and data color, which a recycled row
		// needs so that it doesn't keep the previous item's read color.
		if (BbsUtils.isNightStyle(context)) {
			((LinearLayout) convertView.findViewById(R.id.ll_list_item)).setBackgroundResource(R.drawable.list_selector_background_night);
			subject.setTextColor(Color.parseColor(read ? "#AA666666" : "#AA999999"));
			data.setTextColor(Color.parseColor("#AA666666"));
		} else {
			((LinearLayout) convertView.findViewById(R.id.ll_list_item)).setBackgroundResource(R.drawable.list_selector_background);
			subject.setTextColor(Color.parseColor(read ? "#999999" : "#444444"));
			data.setTextColor(Color.parseColor("#999999"));
		}
		return convertView;
	}
}
