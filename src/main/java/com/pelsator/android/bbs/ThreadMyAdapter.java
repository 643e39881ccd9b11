/*
 * List adapter for the user's own threads. items holds one HashMap per row, with keys itemSubject,
 * itemDateline, itemReplies, itemTid and itemViews; getView binds them into a threadmy_item row
 * through a ThreadMyViewHolder, labels the reply and view counts, and colors the text for night or
 * day style. The point label is highlighted when the thread's tid is in the "tid" click history
 * that MainPagerItemClickListener fills.
 */
package com.pelsator.android.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public final class ThreadMyAdapter extends BaseAdapter
{
	private Context context;  
	/**
	 * Kept by reference, so edits made by the owner show after notifyDataSetChanged.
	 */
	private ArrayList items;  
	/**
	 * These three are rebuilt on every getView call, so they only hold the selectors for the style
	 * in force at the last bind.
	 */
	private ColorSelectorView title;
	private ColorSelectorView summary;
	private ColorSelectorView highlight;

	public ThreadMyAdapter(Context context, ArrayList items) { 
		this.context = context;  
		this.items = items; 
	}

	@Override
	public final int getCount(){  
		return items.size();
	} 

	@Override
	public final Object getItem(int position) { 
		return items.get(position); 
	}  

	@Override
	public final long getItemId(int position) {  
		// Row ids are positions, so an id does not follow a row if items is reordered.
		return position;  
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {		
		final ThreadMyViewHolder holder;
		final HashMap<?, ?> item = (HashMap<?, ?>) items.get(position);
		// Inflating and looking up the labels happen only for new rows; recycled rows get their
		// holder back from the view tag.
		if (convertView == null) { 
			LayoutInflater inflater = LayoutInflater.from(this.context);  
			convertView = inflater.inflate(R.layout.threadmy_item, null);  
			holder = new ThreadMyViewHolder(this);
			holder.subjectView = (TextView) convertView.findViewById(R.id.itemSubject);
			holder.dateView = (TextView) convertView.findViewById(R.id.itemDateline);
			holder.repliesView = (TextView) convertView.findViewById(R.id.itemReplies);
			holder.tidView = (TextView) convertView.findViewById(R.id.itemTid);
			holder.viewsView = (TextView) convertView.findViewById(R.id.itemViews);
			holder.pointView = (TextView) convertView.findViewById(R.id.listpoint);
			convertView.setTag(holder);  
		} else { 
			holder = (ThreadMyViewHolder) convertView.getTag();  
		}  
		holder.subjectView.setText((CharSequence) item.get("itemSubject"));
		holder.dateView.setText((CharSequence) item.get("itemDateline"));
		// Replies and views must be Strings; each gets a fixed label, so 12 replies reads "回复:12".
		holder.repliesView.setText("回复:" + (String) item.get("itemReplies"));
		holder.tidView.setText((CharSequence) item.get("itemTid"));
		holder.viewsView.setText("阅读:" + (String) item.get("itemViews"));
		if (BbsUtils.isNightStyle(context)) {
			this.title = new ColorSelectorView(context, false, "#AA999999", "#AAFFFFFF", "#AA999999");
			this.summary = new ColorSelectorView(context, false, "#AA666666", "#AAFFFFFF", "#AA666666");
			this.highlight = new ColorSelectorView(context, true, "#AA999999", "#AAFFFFFF", "#AA999999");
		} else {
			this.title = new ColorSelectorView(context, false, context.getResources().getText(R.string.color_comm_title).toString(), "#FFFFFF", context.getResources().getText(R.string.color_comm_title).toString());
			this.summary = new ColorSelectorView(context, false, context.getResources().getText(R.string.color_comm_summary).toString(), "#FFFFFF", context.getResources().getText(R.string.color_comm_summary).toString());
			this.highlight = new ColorSelectorView(context, true, context.getResources().getText(R.string.color_comm_title).toString(), "#FFFFFF", context.getResources().getText(R.string.color_comm_title).toString());
		}
		holder.subjectView.setTextColor(this.title.buildColorStateList());
		// Date, replies and views share the summary color, while the subject uses the title color.
		holder.dateView.setTextColor(this.summary.buildColorStateList());
		holder.repliesView.setTextColor(this.summary.buildColorStateList());
		holder.viewsView.setTextColor(this.summary.buildColorStateList());
		if (BbsUtils.isInHistory(context, "tid", (String) item.get("itemTid"))) { //已经点击过 
			holder.pointView.setTextColor(this.highlight.buildColorStateList());
		} else {
			holder.pointView.setTextColor(this.title.buildColorStateList());
		} 
		return convertView;	
	}
}
