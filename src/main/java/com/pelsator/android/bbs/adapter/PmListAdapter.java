/*
 * Adapter for the message list. It shows each row map either as an announcement or as a
 * conversation, depending on the filter fixed at construction. Rows are recycled, and every bind
 * resets the title, last message, time and text colors.
 */
package com.pelsator.android.bbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsator.android.bbs.BbsUtils;
import com.pelsator.android.bbs.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of Pmlist: a conversation (privatepm: the other user and the message count) or an
 * announcement (announcepm: its subject), with the last message and its time.
 */
public class PmListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, String>> items;
	private String filter;

	public PmListAdapter(Context context, ArrayList<HashMap<String, String>> items, ListView listView, String filter) {
		this.context = context;
		this.items = items;
		this.filter = filter;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.pmlist_item, parent, false);
		}
		HashMap<String, String> item = items.get(position);
		TextView author = (TextView) convertView.findViewById(R.id.author);
		// The filter is compared with "announcepm".equals, so a null or any other filter uses the
		// conversation format. For example, pusername "user1" and pmnum "3" show "user1（共3条）".
		if ("announcepm".equals(filter)) {
			author.setText(item.get("subject"));
		} else {
			author.setText(item.get("pusername") + "（共" + item.get("pmnum") + "条）");
		}
		TextView message = (TextView) convertView.findViewById(R.id.message);
		TextView dateline = (TextView) convertView.findViewById(R.id.dateline);
		// 夜间模式的深色底上用浅色字
		int textColor = context.getResources().getColor(
				BbsUtils.isNightStyle(context) ? R.color.common_text_color_n : R.color.common_text_color);
		author.setTextColor(textColor);
		message.setText(item.get("message"));
		message.setTextColor(textColor);
		dateline.setText(item.get("dateline"));
		dateline.setTextColor(textColor);
		return convertView;
	}
}
