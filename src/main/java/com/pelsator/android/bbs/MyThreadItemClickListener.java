/*
 * Opens a tapped row of the user's own threads in the thread viewer with clickfrom set to mylist.
 * For a row with an empty tid or subject, it loads the next page while the page shown is below the
 * max.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class MyThreadItemClickListener implements AdapterView.OnItemClickListener {
	final UserCenter userCenter;

	MyThreadItemClickListener(UserCenter userCenter) {
		this.userCenter = userCenter;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		String sub = (String) ((TextView) view.findViewById(
				R.id.itemSubject)).getText();
		String tid = (String) ((TextView) view.findViewById(
				R.id.itemTid)).getText();
		// a row without tid or subject is the "load more" footer
		if (tid.equals("") || sub.equals("")) {
			// Page numbers are parsed from the text views. For example, 1 of 4 loads more, while 4
			// of 4 shows the last-page toast.
			if (Integer.parseInt(userCenter.myPageText.getText()
					.toString()) < Integer.parseInt(userCenter.myMaxPageText
					.getText().toString())) {
				userCenter.refreshMyThreads();
			} else {
				BbsUtils.showToast(
						userCenter.getApplicationContext(), "已经是最后了");
			}
		} else {
			Intent i = new Intent(userCenter, Viewthread.class);
			i.putExtra("subject", sub);
			i.putExtra("tid", tid);
			i.putExtra("clickfrom", "mylist");
			// Each tid enters the history once; the adapter is notified only when a new entry was
			// added.
			if (!BbsUtils.isInHistory(userCenter, "tid",
					tid)) {
				BbsUtils.addClickHistory(
						userCenter, "tid", tid);
				userCenter.myAdapter.notifyDataSetChanged();
			}
			// Request code 1, the same as for favorites.
			userCenter.startActivityForResult(i, 1);
		}
	}
}
