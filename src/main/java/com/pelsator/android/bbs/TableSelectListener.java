/*
 * Reloads Space's thread list when a different table is chosen in the spinner.
 */
package com.pelsator.android.bbs;

import android.view.View;
import android.widget.AdapterView;

/**
 * Space 的主题表选择：换表后重新加载该表的主题（选中当前表时不重复加载）
 */
final class TableSelectListener implements AdapterView.OnItemSelectedListener {
	final Space space;

	TableSelectListener(Space space) {
		this.space = space;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The selected item's title serves as the table id.
		String table = ((LabelItem) space.tableSpinner.getSelectedItem()).title;
		// A spinner also reports its first selection; comparing with tableId keeps that from
		// reloading the table already shown.
		if (!table.equals(space.tableId)) {
			// tableId is set first, so a later pull-down in ThreadRefreshListener reloads this
			// table.
			space.tableId = table;
			space.loadThreads(table);
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
