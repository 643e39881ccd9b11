/*
 * List adapter for favorited threads. items holds one HashMap per row, with keys threadtitle,
 * threadtid, dateline and threadfavid; getView binds them into a threadfav_item row through a
 * ThreadFavViewHolder and colors the text for night or day style. The point label is highlighted
 * when the thread's tid is in the "tid" click history, which MainPagerItemClickListener writes
 * when a thread row is opened.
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

public final class ThreadFavAdapter extends BaseAdapter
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

	public ThreadFavAdapter(Context context, ArrayList items) { 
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
		final ThreadFavViewHolder holder;
		final HashMap<?, ?> item = (HashMap<?, ?>) items.get(position);
		// Inflating and looking up the labels happen only for new rows; recycled rows get their
		// holder back from the view tag.
		if (convertView == null) { 
			LayoutInflater inflater = LayoutInflater.from(this.context);  
			convertView = inflater.inflate(R.layout.threadfav_item, null);  
			holder = new ThreadFavViewHolder(this);
			holder.subjectView = (TextView) convertView.findViewById(R.id.favSubject);
			holder.tidView = (TextView) convertView.findViewById(R.id.favTid);
			holder.datelineView = (TextView) convertView.findViewById(R.id.favDateline);
			holder.favIdView = (TextView) convertView.findViewById(R.id.favid);
			holder.pointView = (TextView) convertView.findViewById(R.id.listpoint);
			convertView.setTag(holder);  
		} else { 
			holder = (ThreadFavViewHolder) convertView.getTag();  
		}  
		holder.subjectView.setText((CharSequence) item.get("threadtitle"));
		holder.tidView.setText((CharSequence) item.get("threadtid"));
		// The favorite time must be a String and is shown after a fixed label.
		holder.datelineView.setText("收藏时间：" + (String) item.get("dateline"));
		holder.favIdView.setText((CharSequence) item.get("threadfavid"));
		// Style is checked on each bind, so a night/day switch reaches each row as it is redrawn.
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
		holder.datelineView.setTextColor(this.summary.buildColorStateList());
		if (BbsUtils.isInHistory(context, "tid", (String) item.get("threadtid"))) { // 已经点击过
			holder.pointView.setTextColor(this.highlight.buildColorStateList());
		} else {
			holder.pointView.setTextColor(this.title.buildColorStateList());
		} 
		return convertView;	
	}
}
