/*
 * Touch listener that collapses the options panel if it is open. It then returns false so the
 * touched view still handles the touch.
 */
package com.pelsator.android.bbs;

import android.view.MotionEvent;
import android.view.View;

final class PanelCollapseTouchListener implements View.OnTouchListener {
	final Forumdisplay activity;
	
	PanelCollapseTouchListener(Forumdisplay activity) {
		this.activity = activity;
	}
	
	public final boolean onTouch(View view, MotionEvent event) {
		if (activity.menuShow) {
        	activity.menuShow = false;
	    	activity.menupanel.startAnimation(activity.hideAnim);
	    	activity.menupanel.setVisibility(View.GONE);
	    	activity.menubutton.setImageResource(R.drawable.expander_close);
        }
		
		return false;
	}
}
