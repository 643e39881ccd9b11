/*
 * Caches one upload row's aid label, thumbnail, name label and delete button so that a recycled
 * row skips findViewById.
 */
package com.pelsator.android.bbs;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class UploadViewHolder
{
	final UploadListAdapter adapter;
	
	TextView aidView;
	ImageView imageView;
	TextView nameView;
	Button deleteButton;
	
	UploadViewHolder(UploadListAdapter adapter) {
		this.adapter = adapter;
	}
}
