/*
 * New-post button handler. Logged-in users open Post for result with request code 2, passing
 * forumfid and the type names and ids from the list's first item. Users who are not logged in are
 * sent to Login.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;

import java.util.HashMap;

final class NewPostClickListener implements View.OnClickListener {
	final Forumdisplay activity;
	
	NewPostClickListener(Forumdisplay activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		if (activity.session.isLoggedIn()) {						
	    	// Without a loaded list there are no type data to pass, so the click does nothing.
	    	if (activity.forumList == null || activity.forumList.size() == 0) {
	    		return;
	    	}
	    	else {
				Intent intent = new Intent(activity, Post.class);
				intent.putExtra("forumfid", activity.forumfid);
				intent.putExtra("typeNames", ((HashMap<String, String>)activity.forumList.get(0)).get("typeNames"));
				intent.putExtra("typeIDs", ((HashMap<String, String>)activity.forumList.get(0)).get("typeIDs"));
				activity.startActivityForResult(intent, 2);				
	    	}
		}
		else {
			Intent intent = new Intent(activity, Login.class);
			activity.startActivity(intent);
		}
	}
}
