/*
 * Shows a three-item menu for a long-pressed favorite row that has both a tid and a subject; rows
 * lacking either are ignored. A FavoriteDeleteHandler bound to the row's position is made here. It
 * is passed through the choice listener and the confirm listener to the delete thread, so a later
 * delete removes this row.
 */
package com.pelsator.android.bbs;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

final class FavoriteItemLongClickListener implements
		AdapterView.OnItemLongClickListener {
	final UserCenter userCenter;

	FavoriteItemLongClickListener(UserCenter userCenter) {
		this.userCenter = userCenter;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent,
			View view, int position, long id) {
		String tid = (String) ((TextView) view
				.findViewById(R.id.favTid)).getText();
		String subject = (String) ((TextView) view
				.findViewById(R.id.favSubject)).getText();
		String favId = (String) ((TextView) view
				.findViewById(R.id.favid)).getText();
		if (!tid.equals("") && !subject.equals("")) {
			// The Theme_Light wrapper styles both the menu dialog and its list items.
			ContextThemeWrapper themedContext = new ContextThemeWrapper(userCenter,
					android.R.style.Theme_Light);
			String[] selections = new String[] { "删除收藏", "查看内容", "取消" };
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(themedContext,
					android.R.layout.simple_list_item_1, selections);
			AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
			// One handler per long press, so each delete remembers its own row position.
			Handler handler = new FavoriteDeleteHandler(this, position);
			// -1 means no item starts selected; a tap goes straight to
			// FavoriteChoiceClickListener.
			builder.setSingleChoiceItems(adapter, -1,
					new FavoriteChoiceClickListener(this, subject, tid,
							favId, handler));
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		// True is returned in all cases, so the long press is consumed and no ordinary item click
		// follows it.
		return true;
	}
}
