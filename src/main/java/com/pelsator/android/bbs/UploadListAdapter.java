/*
 * List adapter for local pictures, each item a HashMap with "aid" and "path". getView shows the
 * aid, a scaled thumbnail loaded from the path and the file name, and gives the row's delete
 * button a PicDeleteClickListener. Those delete listeners read context, items and prefName
 * directly and remove rows from items.
 */
package com.pelsator.android.bbs;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public final class UploadListAdapter extends BaseAdapter{
	/**
	 * Name of the SharedPreferences file whose sharePath and shareAid entries
	 * PicDeleteConfirmListener rewrites when a row is deleted.
	 */
	String prefName = "piclist";
	Context context;  
	ArrayList items;  
	public UploadListAdapter(Context context, ArrayList items) { 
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
		return position;  
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final UploadViewHolder holder;
		final HashMap<?, ?> item = (HashMap<?, ?>) items.get(position);
		if (convertView == null) { 
			LayoutInflater inflater = LayoutInflater.from(this.context);  
			convertView = inflater.inflate(R.layout.uploadlist_item, null);  
			holder = new UploadViewHolder(this);
			holder.aidView = (TextView) convertView.findViewById(R.id.uploadaid);
			holder.imageView = (ImageView) convertView.findViewById(R.id.uploadimageview);
			holder.nameView = (TextView) convertView.findViewById(R.id.uploadname);
			holder.deleteButton = (Button) convertView.findViewById(R.id.picdelete);
			convertView.setTag(holder);  
		} else { 
			holder = (UploadViewHolder) convertView.getTag();  
		}  
		holder.aidView.setText((CharSequence) item.get("aid"));
		String picpath = (String) item.get("path");
		// The thumbnail is decoded again on the calling thread each time a row is bound.
		holder.imageView.setImageBitmap(BbsUtils.loadScaledBitmap(picpath, 100));
		// The name is the text after the last '/': "dir/a.jpg" gives "a.jpg", and a path without
		// '/' is kept whole.
		String picname = picpath.substring(picpath.lastIndexOf("/") + 1);
		holder.nameView.setText(picname);
		if (BbsUtils.isNightStyle(context)) {
			holder.nameView.setTextColor(Color.parseColor("#AA999999"));
			holder.deleteButton.setBackgroundResource(R.drawable.gray_btn_page_bg_night);
			holder.deleteButton.setTextColor(Color.parseColor("#AA999999"));
		} else {
			holder.nameView.setTextColor(Color.parseColor("#444444"));
			holder.deleteButton.setBackgroundResource(R.drawable.gray_btn_page_bg);
			holder.deleteButton.setTextColor(Color.parseColor("#444444"));
		}		
		// A new listener on every bind keeps a recycled button tied to this row's item and
		// position.
		holder.deleteButton.setOnClickListener(new PicDeleteClickListener(this, picname, item, position));
		return convertView;
	}
}
