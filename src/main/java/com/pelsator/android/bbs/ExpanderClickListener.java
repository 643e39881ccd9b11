package com.pelsator.android.bbs;

import android.view.View;

final class ExpanderClickListener implements View.OnClickListener {
	final Forumdisplay activity;
	
	ExpanderClickListener(Forumdisplay activity) {
		this.activity = activity;
	}
	
	/**
	 * Toggles the options panel. expanded must stay in step with panel visibility and the arrow
	 * icon, because other listeners read it to decide whether to collapse.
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
