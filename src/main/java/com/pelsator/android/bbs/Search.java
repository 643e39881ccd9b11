/*
 * Shows the results of a forum search as a list. onCreate reads the forum id, forum name and
 * search key from the launching intent, then, if the network check passes, shows a loading dialog
 * and starts SearchQueryThread. displayResults turns the shared results list into a
 * ThreadListAdapter. It uses the first entry's itemMsg, itemAllpage and itemSearchid values to
 * choose between an error dialog, the paging footer and the search id label. loadNextPage starts
 * SearchNextPageThread behind the same dialog. applyNightTheme and applyDayTheme recolor the
 * header and footer, so they need the views that onCreate binds.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vellazo.sdk.statitistics.GFAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class Search extends Activity {
	LinearLayout headBlock;
	LinearLayout mainBody;
	TextView headLogo;
	LinearLayout headTool;
	LinearLayout footerListLayout;
	String forumFid;
	String forumName;
	String searchKey;
	String searchId;
	int	requestedPage;

	View headShadow;

	TextView titleText;
	TextView searchIdText;

	Button backButton;

	// List Footer View Items
	View footerView;
	TextView maxPageText;
	TextView pageText;
	TextView footerText;

	ListView resultList;

	/**
	 * Entries are HashMaps, and only the first carries the itemMsg, itemAllpage and itemSearchid
	 * fields that displayResults reads. A null or empty list is reported as a timeout.
	 */
	ArrayList results = new ArrayList(); //存放结果;

	ArrayList pendingItems = new ArrayList();
	Handler handler = new SearchResultHandler(Search.this);
	
	Dialog loadingDialog;
	TextView loadingText;
	
	ThreadListAdapter resultAdapter;
	
	final void applyNightTheme() {
		BbsUtils.enableNightStyle(this);

		headBlock.setBackgroundResource(R.drawable.title_bar_bg_night);

		headLogo.setTextColor(Color.parseColor("#AA999999"));

		mainBody.setBackgroundColor(Color.parseColor("#292c31"));

		headTool.setBackgroundResource(R.drawable.ab_bottom_bg_night);

		backButton.setBackgroundResource(R.drawable.orange_button_back_bg_night);
		backButton.setTextColor(Color.parseColor("#AA999999"));

		titleText.setTextColor(Color.parseColor("#AA999999"));

		headShadow.setBackgroundResource(R.drawable.head_pic_shadow_bg_night_xml);

		// resultAdapter is only assigned in displayResults, so the footer and adapter are touched
		// only once results exist. When called from onCreate the list is still empty, and this
		// block is skipped.
		if ((results != null) && (results.size() != 0)) {
			footerText.setTextColor(Color.parseColor("#AA999999"));
			footerListLayout.setBackgroundResource(R.drawable.list_selector_background_night);
			resultAdapter.notifyDataSetChanged();
		}
	}
	
	//显示搜索结果，出错时给出提示
	static void displayResults(Search search) {
		// Null and empty results give the same timeout toast, so neither case reaches
		// results.get(0).
		if (search.results == null) {
			BbsUtils.showToast(search.getApplicationContext(), "网络连接超时");
		} else if (search.results.size() == 0) {
			BbsUtils.showToast(search.getApplicationContext(), "网络连接超时");
		} else {
			// A non-empty itemMsg in the first entry is shown as a dialog instead of the list. Its
			// confirm button is wired to SearchExitListener.
			String message = ((String) ((HashMap) search.results.get(0)).get("itemMsg")).toString();
			if (!message.equals("")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(search);
				builder.setMessage(message);
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new SearchExitListener(search));
				builder.create().show();
			} else {
				search.resultAdapter = new ThreadListAdapter(search, search.results);
				if (search.results.size() != 0) {
					// The footer appears only when there is more than one page. For example,
					// itemAllpage "3" shows max page 3, current page 1 and the "more" label, while
					// "1" removes any footer left from an earlier call. The footer count check
					// keeps repeated calls from adding it twice.
					if (Integer.parseInt((String) ((HashMap) search.results.get(0)).get("itemAllpage")) > 1) {
						if (search.resultList.getFooterViewsCount() == 0) {
							search.resultList.addFooterView(search.footerView);
						}
						search.maxPageText.setText(((String) ((HashMap) search.results.get(0)).get("itemAllpage")).toString());
						search.pageText.setText("1");
						search.footerText.setText("查看更多...");
					} else if (search.resultList.getFooterViewsCount() > 0) {
						search.resultList.removeFooterView(search.footerView);
					}
					search.searchIdText.setText(((String) ((HashMap) search.results.get(0)).get("itemSearchid")).toString());
				} else if (search.resultList.getFooterViewsCount() > 0) {
					search.resultList.removeFooterView(search.footerView);
				}
				// Footer changes happen before setAdapter, because older ListView versions only
				// accept footers added before the adapter is set.
				search.resultList.setAdapter(search.resultAdapter);
				// The theme is reapplied so the footer colors match and the new adapter is
				// refreshed.
				if (BbsUtils.isNightStyle(search)) {
					search.applyNightTheme();
				} else {
					search.applyDayTheme();
				}
				search.resultList.setOnItemClickListener(new SearchItemClickListener(search));
			}
		}
	}
	
	final void applyDayTheme() {
		BbsUtils.disableNightStyle(this);

		headBlock.setBackgroundResource(R.drawable.title_bar_bg);
		headTool.setBackgroundResource(R.drawable.ab_bottom_bg);
		headLogo.setTextColor(Color.parseColor("#FFFFFF"));
		mainBody.setBackgroundColor(Color.parseColor("#FAFAFA"));

		backButton.setBackgroundResource(R.drawable.orange_button_back_bg);
		backButton.setTextColor(Color.parseColor("#FFFFFF"));

		titleText.setTextColor(Color.parseColor("#444444"));

		headShadow.setBackgroundResource(R.drawable.head_pic_shadow_bg_xml);

		if ((results != null) && (results.size() != 0)) {
			footerText.setTextColor(Color.parseColor("#444444"));
			footerListLayout.setBackgroundResource(R.drawable.list_selector_background);
			resultAdapter.notifyDataSetChanged();
		}
	}
	
	//显示加载对话框并加载下一页结果
	static void loadNextPage(Search search) {
		if (BbsUtils.ensureNetwork(search)) {
			search.loadingDialog.show();
			search.loadingText.setText("正在加载...");
			// Paging uses SearchDialogKeyListener for the dialog's keys, while the first search
			// uses SearchBackKeyListener.
			search.loadingDialog.setOnKeyListener(new SearchDialogKeyListener(search));
			new SearchNextPageThread(search).start();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		GFAgent.init(this);
		GFAgent.setReportUncaughtExceptions(true);
		overridePendingTransition(R.anim.push_left_in, R.anim.hold);
		//页面头部控件
		headBlock = (LinearLayout)findViewById(R.id.ll_head_block);
		mainBody = (LinearLayout)findViewById(R.id.ll_main_body);

		headLogo = (TextView)findViewById(R.id.head_logo_text);
		headTool = (LinearLayout)findViewById(R.id.ll_main_head_tool);

		headShadow = (View)findViewById(R.id.head_shadow_line);

		backButton = (Button)findViewById(R.id.back);
		
		loadingDialog = new Dialog(this, R.style.theme_dialog_alert);
		
		if (BbsUtils.isNightStyle(this)) {
			loadingDialog.setContentView(R.layout.progressdialog_layout_night);
		} else {
			loadingDialog.setContentView(R.layout.progressdialog_layout);
		}
		
		// A cancelable dialog can be dismissed with the back key while a thread is still running.
		loadingDialog.setCancelable(true);
		loadingText = (TextView)loadingDialog
				.findViewById(R.id.message);
		
		//获取帖子版块信息和搜索关键字
		Intent intent = getIntent();
		forumFid = intent.getStringExtra("forumfid");
		forumName = intent.getStringExtra("forumname");
		searchKey = intent.getStringExtra("searchkey");

		resultList = (ListView)findViewById(R.id.searchpost_listView);
		
		// List footer for loading more pages
		footerView = LayoutInflater.from(this).inflate(R.layout.forumdisplay_footer, null);
		maxPageText = (TextView)footerView.findViewById(R.id.footerMaxpage);
		pageText = (TextView)footerView.findViewById(R.id.footerPage);
		footerText = (TextView)footerView.findViewById(R.id.footer_text);
		footerListLayout = (LinearLayout)footerView.findViewById(R.id.ll_list_footer);
		
		//设置搜索结果页面标题信息
		titleText = (TextView)findViewById(R.id.searchtitle);
		// For forum name A and key B the title reads 在"A"搜索"B"的结果：. A missing extra appears as the
		// text "null".
		titleText.setText("在\""+forumName+"\"搜索\""+searchKey+"\"的结果：");
		titleText.setHorizontallyScrolling(true);
		titleText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		titleText.setLines(1);
		searchIdText = (TextView)findViewById(R.id.searchid_text);
		
		// This runs before any result has set searchIdText, so the field holds the layout's
		// initial text. displayResults later updates the label but not this field.
		searchId = searchIdText.getText().toString();
		//显示加载对话框并发送查询请求
		if (BbsUtils.ensureNetwork(this)) {
			loadingDialog.show();
			loadingText.setText("正在搜索...");
			loadingDialog.setOnKeyListener(new SearchBackKeyListener(Search.this));
			new SearchQueryThread(Search.this).start();
		}
		backButton.setOnClickListener(new SearchCloseClickListener(Search.this));

		// The theme is applied while results are still empty, so only the header colors change
		// here.
		if (BbsUtils.isNightStyle(this)) {
			applyNightTheme();
		} else {
			applyDayTheme();
		}

	}
	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back closes with the slide-out animation that mirrors push_left_in from onCreate,
			// and consumes the key.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				overridePendingTransition(R.anim.hold, R.anim.push_left_out);
			return true;
			}
        return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
    	GFAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
    	GFAgent.onResume(this);
	}

}
