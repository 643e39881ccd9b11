/*
 * Toggles the Forumdisplay options panel by flipping menuShow, animating menupanel in or out,
 * setting its visibility and swapping the expander icon.
 */
package com.pelsator.android.bbs;

import android.view.View;

final class ExpanderButtonClickListener implements View.OnClickListener {
	final Forumdisplay activity;
	
	ExpanderButtonClickListener(Forumdisplay activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
        // Other listeners collapse the panel by testing menuShow, so the flag, the visibility and
        // the icon must always change together.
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
