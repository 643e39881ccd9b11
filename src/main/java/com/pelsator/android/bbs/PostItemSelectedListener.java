/*
 * Records the post type chosen in the spinner as post.selectedTypeId, taken from the selected
 * LabelItem's title, and restyles the shown item.
 */
package com.pelsator.android.bbs;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class PostItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final Post post;

	PostItemSelectedListener(Post aPost) {
		this.post = aPost;
	}

	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		post.selectedTypeId = ((LabelItem) post.typeSpinner.getSelectedItem()).title;
		TextView textView = (TextView) view;
		// The text colour follows night style, a translucent grey at night and a mid grey by day,
		// and the item gets a 10-pixel left padding.
		if (BbsUtils.isNightStyle(post)) {
			textView.setTextColor(Color.parseColor("#AA999999"));
		} else {
			textView.setTextColor(Color.parseColor("#808080"));
		}
		textView.setPadding(10, 0, 0, 0);
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
