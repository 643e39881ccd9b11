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
		// An empty keyword stops here with a toast.
		if (activity.searchInput.getText().toString().equals("") || activity.searchInput.getText() == null) {
			BbsUtils.showToast(activity, "请填写搜索关键字");
		}
		else {
			// The keyboard is hidden and the panel collapsed before Search opens, so neither is
			// still showing when the user comes back.
			InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
			
        	if (activity.expanded) {
        		activity.expanded = false;
        		activity.expandPanel.startAnimation(activity.collapseAnim);
        		activity.expandPanel.setVisibility(View.GONE);
        		activity.expanderImage.setImageResource(R.drawable.expander_close);
        	}
        	   			
			// The search is scoped to this forum through its id and name.
			Intent intent = new Intent(activity, Search.class);
			intent.putExtra("forumfid", activity.forumId);
			intent.putExtra("forumname", activity.forumName);			
			intent.putExtra("searchkey", activity.searchInput.getText().toString());			
			activity.startActivity(intent);    			
		}
	}
}
