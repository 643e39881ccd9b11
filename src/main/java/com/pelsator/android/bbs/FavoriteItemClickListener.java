/*
 * Opens a tapped favorite in the thread viewer. For a row with an empty tid or subject, it loads
 * the next page of favorites while the page shown is below the max page.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
	final UserCenter userCenter;

	FavoriteItemClickListener(UserCenter userCenter) {
		this.userCenter = userCenter;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		String tid = (String) ((TextView) view
				.findViewById(R.id.favTid)).getText();
		String subject = (String) ((TextView) view
				.findViewById(R.id.favSubject)).getText();
		// a row without tid or subject is the "load more" footer
		if (tid.equals("") || subject.equals("")) {
			// Both page numbers are parsed from the on-screen text views. For example, page 2 of 3
			// loads more, while 3 of 3 shows the last-page toast. Non-numeric text throws
			// NumberFormatException.
			if (Integer.parseInt(userCenter.favPageText.getText()
					.toString()) < Integer.parseInt(userCenter.favMaxPageText
					.getText().toString())) {
				userCenter.refreshFavThreads();
			} else {
				BbsUtils.showToast(
						userCenter.getApplicationContext(), "已经是最后了");
			}
		} else {
			Intent i = new Intent(userCenter, Viewthread.class);
			i.putExtra("subject", subject);
			i.putExtra("tid", tid);
			i.putExtra("clickfrom", "favlist");
			// Each tid enters the click history once, and the adapter is told to redraw only when
			// a new entry was added.
			if (!BbsUtils.isInHistory(userCenter, "tid",
					tid)) {
				BbsUtils.addClickHistory(
						userCenter, "tid", tid);
				userCenter.favAdapter
						.notifyDataSetChanged();
			}
			// Request code 1 routes the viewer's result back to the user center.
			userCenter.startActivityForResult(i, 1);
		}
	}
}
