package com.pelsator.android.bbs;

import android.view.View;

final class ExpanderClickListener implements View.OnClickListener {
	final Forumdisplay activity;
	
	ExpanderClickListener(Forumdisplay activity) {
		this.activity = activity;
	}
	
	/**
	 * Toggles the options panel. menuShow must stay in step with panel visibility and the arrow
	 * icon, because other listeners read it to decide whether to collapse.
	 */
	public final void onClick(View v) {
        if (activity.menuShow) {
        	activity.menuShow = false;
	    	activity.menupanel.startAnimation(activity.hideAnim);
	    	activity.menupanel.setVisibility(View.GONE);
	    	activity.menubutton.setImageResource(R.drawable.expander_close);
        }
        else {
        	activity.menuShow = true;
			activity.menupanel.startAnimation(activity.showAnim);
			activity.menupanel.setVisibility(View.VISIBLE);
			activity.menubutton.setImageResource(R.drawable.expander_open);
        }		
	}
}
