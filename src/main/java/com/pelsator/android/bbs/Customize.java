/*
 * Lets the user choose channels. The current channels appear as radio buttons, and every available
 * channel is listed for adding or removing. Leaving by the back button or the back key returns
 * RESULT_OK to the caller.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 频道定制：列出全部频道，点击添加或取消，返回时通知首页重建频道
 */
public class Customize extends Activity {

	/**
	 * Names and ids of the channels chosen now, split from comma-separated strings and matched by
	 * index.
	 */
	String[] tabNames;
	String[] tabIds;
	RadioGroup radioGroup;
	ListView listView;

	// 显示当前已定制的频道
	final void showTabs(String[] names) {
		for (int i = 0; i < names.length; i++) {
			RadioButton tabButton = new RadioButton(this);
			tabButton.setGravity(Gravity.CENTER);
			tabButton.setButtonDrawable(android.R.color.transparent);
			tabButton.setPadding(10, 0, 10, 0);
			tabButton.setText(names[i]);
			radioGroup.addView(tabButton);
		}
	}

	/**
	 * RESULT_OK tells the caller to rebuild its channels. The transition is overridden right after
	 * finish so this screen slides out to the left.
	 */
	final void saveAndFinish() {
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.hold, R.anim.push_left_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customize);

		tabNames = BbsUtils.getNowTabNames(this).split(",");
		tabIds = BbsUtils.getNowTabIds(this).split(",");
		radioGroup = (RadioGroup) findViewById(R.id.customize_radio);
		showTabs(tabNames);

		// 全部频道
		String[] allNames = BbsUtils.getTabNames(this).split(",");
		String[] allIds = BbsUtils.getTabIds(this).split(",");
		ArrayList items = new ArrayList();
		// Pairing stops at the shorter array, so a name without an id, or an id without a name, is
		// dropped.
		for (int i = 0; i < allNames.length && i < allIds.length; i++) {
			HashMap item = new HashMap();
			item.put("catname", allNames[i]);
			item.put("catid", allIds[i]);
			items.add(item);
		}

		listView = (ListView) findViewById(R.id.customize_listview);
		TextView header = new TextView(this);
		header.setPadding(20, 20, 20, 20);
		header.setText("点击频道添加或取消定制");
		// The header is not selectable and takes list position 0, so item positions seen by the
		// click listener are one past the adapter's item index.
		listView.addHeaderView(header, null, false);
		listView.setAdapter(new CategoryAdapter(this, items, tabNames, tabIds));
		listView.setOnItemClickListener(new CategoryItemClickListener(this));

		Button backButton = (Button) findViewById(R.id.customize_back);
		backButton.setOnClickListener(new BackClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through saveAndFinish too, so it also returns RESULT_OK instead of a
		// cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveAndFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
