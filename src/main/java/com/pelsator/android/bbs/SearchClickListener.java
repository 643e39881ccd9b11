/*
 * Search button handler for Forumdisplay. An empty keyword only shows a toast. Otherwise it hides
 * the keyboard, collapses the options panel if open, and starts Search with forumfid, fname and
 * the keyword.
 */
package com.pelsator.android.bbs;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SearchClickListener implements View.OnClickListener {
	final Forumdisplay activity;
	
	SearchClickListener(Forumdisplay activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		// Only the exact empty string is rejected; a keyword made of spaces passes on to Search.
		if (activity.search_key.getText().toString().equals("") || activity.search_key.getText() == null) {
			BbsUtils.showToast(activity, "请填写搜索关键字");
		}
		else {
			InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(activity.search_key.getWindowToken(), 0);
			
        	// Collapses the panel with the same flag, animation and icon steps as the expander, so
        	// the screen is in a consistent state on return.
        	if (activity.menuShow) {
        		activity.menuShow = false;
        		activity.menupanel.startAnimation(activity.hideAnim);
        		activity.menupanel.setVisibility(View.GONE);
        		activity.menubutton.setImageResource(R.drawable.expander_close);
        	}
        	   			
			// Started without a request code, so no result comes back to Forumdisplay.
			Intent intent = new Intent(activity, Search.class);
			intent.putExtra("forumfid", activity.forumfid);
			intent.putExtra("forumname", activity.fname);			
			intent.putExtra("searchkey", activity.search_key.getText().toString());			
			activity.startActivity(intent);    			
		}
	}
}
