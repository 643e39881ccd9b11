/*
 * Adapter for one conversation's messages, reading the keys "author", "dateline", "message" and
 * "mine" from each row map. getView reuses a recycled row when there is one and resets every text,
 * color and alignment, so nothing carries over from the row's previous item.
 */
package com.pelsator.android.bbs.adapter;

import android.content.Context;
import android.view.Gravity;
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
 * Messages of one conversation in Pmview, oldest first; the user's own messages lean right.
 */
public class PmAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, String>> items;

	public PmAdapter(Context context, ArrayList<HashMap<String, String>> items, ListView listView) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.pmview_item, parent, false);
		}
		HashMap<String, String> item = items.get(position);
		TextView author = (TextView) convertView.findViewById(R.id.author);
		TextView message = (TextView) convertView.findViewById(R.id.message);
		// 夜间模式的深色底上用浅色字
		int textColor = context.getResources().getColor(
				BbsUtils.isNightStyle(context) ? R.color.common_text_color_n : R.color.common_text_color);
		author.setText(item.get("author") + "  " + item.get("dateline"));
		author.setTextColor(textColor);
		message.setText(item.get("message"));
		message.setTextColor(textColor);
		((LinearLayout) convertView).setGravity("1".equals(item.get("mine")) ? Gravity.RIGHT : Gravity.LEFT);
		return convertView;
	}
}
