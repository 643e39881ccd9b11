package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class PmlistItemClickListener implements AdapterView.OnItemClickListener {
	final Pmlist pmlist;

	PmlistItemClickListener(Pmlist pmlist) {
		this.pmlist = pmlist;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The load-more footer is not clickable, so every position is a row of pmList.
		HashMap<String, String> item = pmlist.pmList.get(position);
		Intent intent = new Intent(pmlist, Pmview.class);
		intent.putExtra("touid", item.get("touid"));
		intent.putExtra("pmid", item.get("pmid"));
		intent.putExtra("pmnum", item.get("pmnum"));
		intent.putExtra("pusername", item.get("pusername"));
		// A conversation that changed there (RESULT_OK) reloads this list.
		pmlist.startActivityForResult(intent, 1012);
	}
}
