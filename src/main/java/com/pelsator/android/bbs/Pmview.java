/*
 * Activity that shows a private-message conversation and lets the user reply to it. onCreate reads
 * touid, pmid, pmnum and pusername from the launching intent, builds the reply panel and progress
 * dialog, then calls loadData, which starts a LoadThread and attaches the list listeners.
 * onLoadFinished later builds a PmAdapter over pmList and takes the paging values from its first
 * entry. sendReply checks the input and hands it to a SendThread behind the same progress dialog.
 * exitPage reports RESULT_OK only when hasChanged is set, and the day or night colours come from
 * BbsUtils.isNightStyle on create, after each load and on resume.
 */
package com.pelsator.android.bbs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsator.android.bbs.adapter.PmAdapter;
import com.pelsator.android.bbs.refresh.PullToRefreshListView;
import com.pelsator.android.bbs.utils.AppUtils;
import com.pelsator.android.bbs.utils.ResizeLayout;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class Pmview extends SwipeBackActivity {

	PullToRefreshListView pullRefreshListView;
	ListView listView;
	/**
	 * Messages shown by the adapter; entry 0 also carries the nowpage, allpage and pmid values
	 * read in onLoadFinished.
	 */
	ArrayList<HashMap<String, String>> pmList = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> pmListBackup = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> pmListTemp = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> pmListExtra = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> sendResult = new ArrayList<HashMap<String, String>>();
	Context themeContext;
	String toUserId;
	String pmId;
	String userName;
	/**
	 * Set once in onCreate, recording whether the reply panel was hidden for this conversation.
	 */
	Boolean replyPanelHidden;
	Boolean hasChanged = false;
	/**
	 * Total message count from the pmnum extra, used to work out how many messages remain
	 * unloaded.
	 */
	int pmCount;
	int currentPage;
	int totalPages;
	String lastPmId;
	Dialog progressDialog;
	TextView messageView;

	RelativeLayout topLayout;
	TextView titleView;
	ImageView backButton;
	LinearLayout mainPanel;
	EditText replyEdit;
	LinearLayout replyPanel;
	ResizeLayout mainBody;
	PmAdapter adapter;
	LoginStatusStore session;
	private Button sendButton;
	/**
	 * Created with this activity as soon as the instance exists, before onCreate runs.
	 */
	PmHandler handler = new PmHandler(this);

	
	final void onLoadFinished(Boolean scrollToEnd) {
		// Dismissed before the empty check, so the dialog closes even when no messages came back.
		progressDialog.dismiss();
		// An empty or null list leaves the adapter, labels and theme exactly as they were.
		if (pmList == null || pmList.size() == 0) {
			// 没有消息
		} else {
			// 存在消息
			adapter = new PmAdapter(Pmview.this, pmList, listView);
			listView.setAdapter(adapter);
			pullRefreshListView.onPullDownRefreshComplete();
			// These values are parsed from the first entry only; a missing or non-numeric value
			// throws NumberFormatException.
			currentPage = Integer.parseInt(pmList.get(0).get("nowpage"));
			totalPages = Integer.parseInt(pmList.get(0).get("allpage"));
			lastPmId = pmList.get(0).get("pmid");
			if (scrollToEnd) {
				// Only when scrollToEnd is true does the list jump to its last row.
				listView.setSelection(adapter.getCount() - 1);
			}
			// With a single page, pull-down is switched off. With more pages, the label gives
			// pmCount minus the loaded rows: for example, 25 total with 10 loaded shows 还有15条.
			if (totalPages == 1) {
				pullRefreshListView.setPullRefreshEnabled(false);
			}
			if (totalPages > 1) {
				pullRefreshListView.setLastUpdatedLabel("还有"
						+ String.valueOf(pmCount - pmList.size()) + "条");
			} else {
				pullRefreshListView.setLastUpdatedLabel("没有更多内容");
			}
			// Reapplied after each load so the new adapter's screen matches the current style.
			if (BbsUtils.isNightStyle(Pmview.this)) {
				applyNightTheme();
			} else {
				applyDayTheme();
			}
		}
	}

	private void loadData(Boolean silent) {
		if (BbsUtils.ensureNetwork(Pmview.this)) {
			// When silent is true, no dialog appears, yet onLoadFinished still calls dismiss on it.
			if (silent == false) {
				progressDialog.show();
				messageView.setText("正在加载...");
				// The search key closes the loading dialog only on its first press. Other keys
				// fall through, so back still cancels it because the dialog is cancelable.
				progressDialog.setOnKeyListener(new AlertDialog.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_SEARCH
								&& event.getAction() == KeyEvent.ACTION_DOWN
								&& event.getRepeatCount() == 0) {
							dialog.dismiss();
							return true;
						} else {
							return false; // 默认返回
																// false
						}
					}
				});
			}
			// Loading runs off the UI thread and returns through onLoadFinished.
			new LoadThread(Pmview.this).start();
			// Runs on every load that passes the network check, replacing the touch and refresh
			// listeners. When there is no network, neither the load nor the listeners happen.
			bindListeners();
		}
	}

	final void sendReply() {
		if (BbsUtils.ensureNetwork(Pmview.this)) {
			String alertText = "";
			String replyContent = replyEdit.getText().toString();
			// Only a fully empty string is rejected; whitespace-only text goes on to be sent.
			if (replyContent.equals("")) {
				replyEdit.requestFocus();
				alertText = "请输入内容";
			}
			
			// alertText holds a message only when validation failed; then the alert is shown and
			// nothing is sent.
			if (alertText != "") {
				AlertDialog.Builder builder = new AlertDialog.Builder(themeContext);
				builder.setMessage(alertText);
				builder.setTitle("提示");
				builder.setPositiveButton(getString(R.string.alertdialog_ok), 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
				builder.create().show();
			} else {
				progressDialog.show();
				messageView.setText ("正在发送...");
				// During sending, the search key is swallowed without closing the dialog, unlike
				// in the loading dialog.
				progressDialog.setOnKeyListener(new AlertDialog.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_SEARCH
								&& event.getAction() == KeyEvent.ACTION_DOWN 
							    && event.getRepeatCount() == 0) {
							return true;
						} else {
							return false; // 默认返回 false
						}
				    }
				});		
				// The text captured above is passed in, so edits made after pressing send do not
				// change what is sent.
				new SendThread(Pmview.this, replyContent).start();
			}
		}
	}

	private void bindListeners() {
		listView.setOnTouchListener(new ListTouchListener(Pmview.this));

		pullRefreshListView
				.setOnRefreshListener(new PmviewRefreshListener(Pmview.this));
	}

	/**
	 * RefreshTask runs on a fresh background thread each time this is called.
	 */
	final void startRefresh() {
		new Thread(new RefreshTask(Pmview.this)).start();
	}

	final void exitPage() {
		// The caller gets RESULT_OK with an empty intent only when hasChanged was set; otherwise
		// the default result stands.
		if (hasChanged) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
		}
		finish();
		// A zero enter animation means only this page animates out, sliding to the right.
		overridePendingTransition(0,
				R.anim.push_right_out);
	}

	private void applyNightTheme() {
		mainBody.setBackgroundResource(R.color.nightstyle_main_body_n); 
		sendButton.setBackgroundResource(R.drawable.blue_button_selector_n);
		sendButton
				.setTextColor(getResources().getColor(R.color.common_button_text_n));
		replyPanel.setBackgroundResource(R.color.nightstyle_fastreply_panel_bg_n);
		backButton.setImageResource(R.drawable.v3_ic_action_back_n);
		// measure(0, 0) supplies a height before layout, so the vertical gradient spans the full
		// title text; CLAMP repeats the end colours beyond it.
		titleView.measure(0, 0); 
		LinearGradient mLinearGradient = new LinearGradient(0, 0, 0,
				titleView.getMeasuredHeight(),
				getResources().getColor(
						R.color.common_head_text_starcolor_n), getResources()
						.getColor(R.color.common_head_text_endcolor_n),
				Shader.TileMode.CLAMP);
		titleView.getPaint().setShader(mLinearGradient);
	}

	private void applyDayTheme() {
		mainBody.setBackgroundResource(R.color.nightstyle_main_body);
		sendButton.setBackgroundResource(R.drawable.blue_button_selector);
		sendButton
				.setTextColor(getResources().getColor(R.color.common_button_text));
		replyPanel.setBackgroundResource(R.color.nightstyle_fastreply_panel_bg);
		backButton.setImageResource(R.drawable.v3_ic_action_back);
		titleView.measure(0, 0); 
		LinearGradient mLinearGradient = new LinearGradient(0, 0, 0,
				titleView.getMeasuredHeight(), getResources().getColor(
						R.color.common_head_text_starcolor), getResources()
						.getColor(R.color.common_head_text_endcolor),
				Shader.TileMode.CLAMP);
		titleView.getPaint().setShader(mLinearGradient);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmview);

		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);

		if (BbsUtils.isNightStyle(Pmview.this)) {
			themeContext = new ContextThemeWrapper(Pmview.this,
					R.style.AppTheme_Dark);
		} else {
			themeContext = new ContextThemeWrapper(Pmview.this,
					R.style.AppTheme_Light);
		}

		Intent intent = getIntent();
		toUserId = intent.getStringExtra("touid");
		pmId = intent.getStringExtra("pmid");
		// Integer.parseInt throws NumberFormatException when pmnum is absent or not numeric, so
		// callers must always pass it.
		pmCount = Integer.parseInt(intent.getStringExtra("pmnum"));
		userName = intent.getStringExtra("pusername");

		mainBody = (ResizeLayout) findViewById(R.id.ll_main_body);

		topLayout = (RelativeLayout) findViewById(R.id.main_top_layout);
		titleView = (TextView) findViewById(R.id.main_top_title);
		titleView.requestFocus();
		mainPanel = (LinearLayout) findViewById(R.id.main_panel);

		titleView.setText(userName);

		// 快速回复面板
		replyPanel = (LinearLayout) getLayoutInflater().inflate(
				R.layout.pmview_reply_panel, mainBody, false);
		sendButton = (Button)replyPanel.findViewById(R.id.btn_send);

		// Created with themeContext so the dark or light app theme styles the field.
		replyEdit = new EditText(themeContext);
		if (BbsUtils.isNightStyle(Pmview.this)) {
			replyEdit
					.setBackgroundResource(R.drawable.edittext_holo_light_selector_n);
			replyEdit.setHintTextColor(getResources().getColor(
					R.color.nightstyle_fastreply_hint_n));
			replyEdit.setTextColor(getResources().getColor(
					R.color.nightstyle_fastreply_text_n));
		} else {
			replyEdit.setBackgroundResource(R.drawable.edittext_holo_light_selector);
			replyEdit.setHintTextColor(getResources().getColor(
					R.color.nightstyle_fastreply_hint));
			replyEdit.setTextColor(getResources().getColor(
					R.color.nightstyle_fastreply_text));
		}
		replyEdit.setTextSize(18);
		replyEdit.setEms(10);
		replyEdit.setMaxLines(3);
		replyEdit.setMinHeight(BbsUtils.dpToPx(Pmview.this, 46));
		replyEdit.setHint("请输入要说的话");
		replyEdit.clearFocus();
		LinearLayout.LayoutParams replyEditParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		replyEditParams.weight = 1;
		replyEditParams.gravity = Gravity.CENTER_HORIZONTAL;
		replyEditParams.bottomMargin = BbsUtils.dpToPx(Pmview.this, 2);
		// Zero width with weight 1 lets the field fill the panel width not used by its other
		// children, placed first at index 0.
		replyPanel.addView(replyEdit, 0, replyEditParams);
		// Inserted at child position 2 of the main body, which relies on the layout having at
		// least two children already.
		mainBody.addView(replyPanel, 2);

		// One dialog is reused for both loading and sending; only the message text and key
		// listener change.
		progressDialog = new Dialog (this, R.style.theme_dialog_alert);
		if(BbsUtils.isNightStyle(Pmview.this)) {
			progressDialog.setContentView (R.layout.progressdialog_layout_night);
		} else {
			progressDialog.setContentView (R.layout.progressdialog_layout);
		}
	 	progressDialog.setCancelable (true);
	 	messageView = (TextView)progressDialog.findViewById (R.id.message);
		backButton = (ImageView) findViewById(R.id.btn_back);

		pullRefreshListView = (PullToRefreshListView) findViewById(R.id.pmview_listView);
		pullRefreshListView.setPullLoadEnabled(false);
		pullRefreshListView.setScrollLoadEnabled(false);
		pullRefreshListView.setPullRefreshEnabled(true);
		pullRefreshListView.setIsPullText(true);
		listView = pullRefreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setScrollingCacheEnabled(false);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(true);
		listView.setFadingEdgeLength(0);
		listView.setSelector(android.R.color.transparent);
		listView.requestFocus();

		session = new LoginStatusStore(Pmview.this);

		// A conversation with no target user id but an existing pmid hides the reply panel. Both
		// extras must be non-null here, or equals throws.
		if (toUserId.equals("") && !pmId.equals("")) {
			replyPanel.setVisibility(View.GONE);
			replyPanelHidden = true;
		} else {
			replyPanel.setVisibility(View.VISIBLE);
			replyPanelHidden = false;
		}

		// The first load starts before the resize, back, focus and send listeners are attached.
		loadData(false);

		mainBody.setOnResizeListener(new ResizeListener(Pmview.this));
		
		backButton.setOnClickListener(new PmviewBackClickListener(Pmview.this));

		replyEdit.setOnFocusChangeListener(new FocusListener(Pmview.this));
		
		sendButton.setOnClickListener(new SendClickListener(Pmview.this));

		if (BbsUtils.isNightStyle(Pmview.this)) {
			applyNightTheme();
		} else {
			applyDayTheme();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back is consumed and routed through exitPage so the result and exit animation are
		// applied; other keys keep the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitPage();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		// 腾讯数据统计
		StatService.onResume(this);
		// The login store and theme are rebuilt on each resume, so changes made on other screens
		// show on return.
		session = new LoginStatusStore(Pmview.this);
		if (BbsUtils.isNightStyle(Pmview.this)) {
			applyNightTheme();
		} else {
			applyDayTheme();
		}
		super.onResume();
	}
}
