/*
 * Opens the tapped favourite, reading its identifiers back from hidden TextViews in the row.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Favorite 的行点击：收藏的帖子打开 Viewthread，收藏的版块打开 Forumdisplay
 */
final class FavoriteListItemClickListener implements AdapterView.OnItemClickListener {
	final Favorite favorite;

	FavoriteListItemClickListener(Favorite favorite) {
		this.favorite = favorite;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The typeLabel text "postfav" marks the thread tab; any other text is handled as forum
		// favourites.
		if (favorite.typeLabel.getText().equals("postfav")) {
			String tid = ((TextView) view.findViewById(R.id.favTid)).getText().toString();
			Intent intent = new Intent(favorite, Viewthread.class);
			intent.putExtra("subject", ((TextView) view.findViewById(R.id.favSubject)).getText().toString());
			intent.putExtra("tid", tid);
			intent.putExtra("clickfrom", "favlist");
			// On the first visit the tid goes into history, and the adapter is notified so the row
			// redraws as visited.
			if (!BbsUtils.isInHistory(favorite, "tid", tid)) {
				BbsUtils.addClickHistory(favorite, "tid", tid);
				favorite.postAdapter.notifyDataSetChanged();
			}
			favorite.startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent(favorite, Forumdisplay.class);
			intent.putExtra("forumfid", ((TextView) view.findViewById(R.id.forumfid)).getText().toString());
			intent.putExtra("forumname", ((TextView) view.findViewById(R.id.forumname)).getText().toString());
			favorite.startActivityForResult(intent, 1);
		}
	}
}
