/*
 * Adapter for visitor rows. Each bind shows the visitor's name and visit time, stores the uid in
 * the row, and attaches a click listener that opens that visitor's Space with the uid extra.
 */
package com.pelsator.android.bbs.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsator.android.bbs.BbsUtils;
import com.pelsator.android.bbs.R;
import com.pelsator.android.bbs.Space;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Visitor 的访客行：访客名与访问时间（键 uid、username、dateline）；点一行打开该访客的 Space
 */
public class VisitorListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, String>> items;

	public VisitorListAdapter(Context context, ArrayList<HashMap<String, String>> items, ListView listView) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.visitor_item, parent, false);
		}
		// Declared final so the click listener below can capture this row's map.
		final HashMap<String, String> item = items.get(position);
		TextView username = (TextView) convertView.findViewById(R.id.username);
		TextView dateline = (TextView) convertView.findViewById(R.id.dateline);
		// 夜间模式的深色底上用浅色字
		int textColor = context.getResources().getColor(
				BbsUtils.isNightStyle(context) ? R.color.common_text_color_n : R.color.common_text_color);
		username.setText(item.get("username"));
		username.setTextColor(textColor);
		dateline.setText(item.get("dateline"));
		dateline.setTextColor(textColor);
		((TextView) convertView.findViewById(R.id.uid)).setText(item.get("uid"));
		// A new listener replaces the old one on each bind, so a recycled row opens the user now
		// shown in it, not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// startActivity is called on the adapter's context without FLAG_ACTIVITY_NEW_TASK,
				// which Android requires when that context is not an Activity.
				Intent intent = new Intent(context, Space.class);
				intent.putExtra("uid", item.get("uid"));
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
