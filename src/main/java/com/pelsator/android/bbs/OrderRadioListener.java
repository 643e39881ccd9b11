/*
 * Sort-order radio handler. Ordering by post clears the saved order for forumfid; ordering by time
 * saves it and sets dateline.
 */
package com.pelsator.android.bbs;

import android.widget.RadioGroup;

final class OrderRadioListener implements RadioGroup.OnCheckedChangeListener {
	final Forumdisplay activity;
	
	OrderRadioListener(Forumdisplay activity) {
		this.activity = activity;
	}
	
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
	  	switch(checkedId) {
	  		case R.id.radio_orderbypost:
	  			activity.orderBy = "";
	  			BbsUtils.removeForumOrder(activity, activity.forumfid);
	  			break;
	  		case R.id.radio_orderbytime:
	  			activity.orderBy = "dateline";
	  			BbsUtils.addForumOrder(activity, activity.forumfid);
	  			break;
	  	}	
	  	
	  	// Reloads the list with an empty keyword for any checked id, even one matched by neither
	  	// case.
	  	activity.loadForumData("");				
	}
}
