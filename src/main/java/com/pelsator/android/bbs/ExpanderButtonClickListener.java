package com.pelsator.android.bbs;

import android.view.View;

final class ExpanderButtonClickListener implements View.OnClickListener {
	final Forumdisplay activity;
	
	ExpanderButtonClickListener(Forumdisplay activity) {
		this.activity = activity;
	}
	
	/**
	 * This is the same toggle as ExpanderClickListener, on a second control. Keep the expand and
	 * collapse steps identical in both.
	 */
	public final void onClick(View v) {
        if (activity.expanded) {
        	activity.expanded = false;
	    	activity.expandPanel.startAnimation(activity.collapseAnim);
	    	activity.expandPanel.setVisibility(View.GONE);
	    	activity.expanderImage.setImageResource(R.drawable.expander_close);
        }
        else {
        	activity.expanded = true;
			activity.expandPanel.startAnimation(activity.expandAnim);
			activity.expandPanel.setVisibility(View.VISIBLE);
			activity.expanderImage.setImageResource(R.drawable.expander_open);
        }		
	}
}
