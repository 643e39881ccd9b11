/*
 * Row click handler for the thread list. A row whose tid text is empty loads the next page if one
 * remains. Any other row is marked in click history and opens Viewthread for result with request
 * code 1.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class ThreadItemClickListener implements AdapterView.OnItemClickListener {
	final Forumdisplay activity;
	
	ThreadItemClickListener(Forumdisplay activity) {
		this.activity = activity;
	}
	
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(this.activity, Viewthread.class);
		String tid = (String) ((TextView)view.findViewById(R.id.itemTid)).getText();
		if (tid.equals("")) {
        	 	// Page numbers are parsed from the footer texts. For example, page 2 of 5 loads
        	 	// more, while page 5 of 5 shows the last-page toast.
        	 	int currentPage = Integer.parseInt(this.activity.footerPage.getText().toString());
        	 	int maxPage = Integer.parseInt(this.activity.footerMaxpage.getText().toString());
        	 	
        	 	if (currentPage < maxPage) {
        	 		Forumdisplay.loadPage(this.activity);
        	 	}
        	 	else {
        	 		BbsUtils.showToast(this.activity.getApplicationContext(), "已经是最后了");
        	 	}
		}
		else {
		    intent.putExtra("subject", "");
		    intent.putExtra("tid", tid);
		    intent.putExtra("clickfrom", "list");	    
	
		    // Each tid goes into history only once; the adapter refresh lets rows redraw with the
		    // updated history.
		    if (!BbsUtils.isInHistory(this.activity, "tid", tid)) {
		    	BbsUtils.addClickHistory(this.activity, "tid", tid);
		    	this.activity.adapter.notifyDataSetChanged();
		    }		
		    
		    this.activity.startActivityForResult(intent, 1);
		}
	}
}
