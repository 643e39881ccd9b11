/*
 * Grid adapter for the 20 smiley images in smileyIds; each cell is an ImageView showing the
 * drawable at its position. getItem returns null and getItemId returns 0 for every cell, so
 * callers must identify a smiley by position alone.
 */
package com.pelsator.android.bbs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public final class SmileyAdapter extends BaseAdapter {
	private Context context;
	
	public SmileyAdapter(Context context){
		this.context = context;
	}

	@Override
	public final int getCount() { 	
		return smileyIds.length; 
	}
	
	@Override
	public final Object getItem(int position) { 
		return null;
	}

	@Override
	public final long getItemId(int position) { 
		return 0; 
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageView iView; 
		// New cells are 65×65 pixels and cropped to fill; recycled ones only get a new image.
		if (convertView == null) {
			iView = new ImageView(context);
			iView.setLayoutParams(new AbsListView.LayoutParams(65, 65));
			iView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else { 
			iView = (ImageView) convertView; 
		} 
		iView.setImageResource(smileyIds[position]); 
		return iView;
	}

	/**
	 * Order here is the order of the cells, and the length is what getCount returns. As an
	 * instance field it is set before the constructor body runs, even though it is declared after
	 * the methods.
	 */
	private Integer[] smileyIds = {
			R.drawable.smiley_sk01, R.drawable.smiley_sk02, R.drawable.smiley_sk03, R.drawable.smiley_sk04, R.drawable.smiley_sk05, 
			R.drawable.smiley_sk06, R.drawable.smiley_sk07, R.drawable.smiley_sk08, R.drawable.smiley_sk09, R.drawable.smiley_sk10,
			R.drawable.smiley_sk11, R.drawable.smiley_sk12, R.drawable.smiley_sk13, R.drawable.smiley_sk14, R.drawable.smiley_sk15, 
			R.drawable.smiley_sk16, R.drawable.smiley_sk17, R.drawable.smiley_sk18, R.drawable.smiley_sk19, R.drawable.smiley_sk20
	};
}
