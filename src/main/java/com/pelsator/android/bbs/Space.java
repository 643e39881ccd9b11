/*
 * Shows one user's profile page: a header with avatar, counts and follow and message buttons,
 * above a pull-to-refresh list of that user's threads, filtered by a table chosen in a spinner
 * inside the list header. onCreate binds the views, sizes the header from the screen width, reads
 * the "uid" extra, and only when that extra is present runs initPage to start the avatar,
 * user-info and thread loads. Background work runs in helper runnables, tasks and listeners that
 * each receive this activity and use its package-visible fields, such as threadItems, totalPages
 * and followButton. showThreadList turns threadItems into the list adapter. The day or night theme
 * is applied in onCreate and again on every onResume.
 */
package com.pelsator.android.bbs;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelsator.android.bbs.refresh.PullToRefreshListView;
import com.pelsator.android.bbs.utils.AppUtils;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class Space extends SwipeBackActivity {
	private LinearLayout topLayout, followLayout;
	private ImageView backButton, visitImage;
	TextView usernameView, ageView, followingText, followerText, viewsText;
	private TextView followingTitle, followerTitle, viewsTitle, visitTitle, titleView;
	private ProgressBar loadProgress;
	private RelativeLayout contentLayout;
	private TextView sendPmButton;
	TextView followButton;
	Dialog progressDialog;
	private TextView dialogMessage;
	/**
	 * showThreadList resets currentPage to 1 and sets totalPages from the "allpage" value of the
	 * first loaded item.
	 */
	int currentPage, totalPages;
	LinearLayout bodyLayout;
	/**
	 * tableId "0" matches the first spinner option, the one initPage loads first.
	 */
	String userId, userTag, tableId;
	/**
	 * tableIds and tableNames are parallel arrays split from two comma-separated preference
	 * strings; the spinner loop indexes tableNames by each tableIds position, so the names string
	 * needs at least as many entries as the ids string.
	 */
	private String tableIdsText, tableNamesText, tableIds[], tableNames[];
	private Drawable avatarDrawable;
	private ArrayAdapter<LabelItem> spinnerAdapter;
	ImageView avatarImage;
	private List<LabelItem> tableOptions = new ArrayList<LabelItem>();
	PullToRefreshListView threadListView;
	ListView threadList;
	private View headView;
	LoginStatusStore session;
	ThreadListAdapter threadAdapter;
	Spinner tableSpinner;
	private int screenWidth;
	ArrayList<HashMap<String, String>> pendingThreads = new ArrayList<HashMap<String, String>>();
	/**
	 * threadItems is the list that showThreadList hands to ThreadListAdapter; its first map must
	 * carry "allpage" as a decimal string.
	 */
	ArrayList<HashMap<String, String>> threadItems = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> cachedItems = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> spareItems = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> extraItems = new ArrayList<HashMap<String, String>>();

	/**
	 * Hides the list and shows the spinner-style progress bar, then starts a ThreadLoadTask for
	 * the given table id; the refresh and item-click listeners are attached again on every call.
	 */
	final void loadThreads(String table) {
		threadList.setVisibility(View.INVISIBLE);
		loadProgress.setVisibility(View.VISIBLE);
		new ThreadLoadTask(this, table).start();
		setListListeners();
	}

	/**
	 * Order matters: the spinner is filled before its selection listener is attached, and tableId
	 * is set to "0" before the first load so that load and the first spinner option agree.
	 */
	private void initPage() {
		loadAvatar();
		refreshUserInfo();
		setupTableSpinner();
		tableId = "0";
		loadThreads(tableId);
		tableSpinner.setOnItemSelectedListener(new TableSelectListener(this));

		sendPmButton.setOnClickListener(new SendPmClickListener(this));
		followButton.setOnClickListener(new FollowClickListener(this));
		followingTitle.setOnClickListener(new FollowingTitleClickListener(this));
		followingText.setOnClickListener(new FollowingTextClickListener(this));
		followerTitle.setOnClickListener(new FollowerTitleClickListener(this));
		followerText.setOnClickListener(new FollowerTextClickListener(this));
		visitTitle.setOnClickListener(new VisitTitleClickListener(this));
		visitImage.setOnClickListener(new VisitImageClickListener(this));
	}

	/**
	 * Shows the progress dialog with the loading text, gives it a key listener, and runs
	 * LoadingRunnable on a new background thread, so the dialog stays up while that thread works.
	 */
	final void showLoadingDialog() {
		progressDialog.show();
		dialogMessage.setText(getString(R.string.loading_text));
		progressDialog.setOnKeyListener(new ProgressDialogKeyListener(this));
		new Thread(new LoadingRunnable(this)).start();
	}

	/**
	 * Rebuilds the table spinner: a fixed first option with id "0", followed by one option per
	 * stored table id/name pair; the background and item layout follow the night setting.
	 */
	private void setupTableSpinner() {
		if (BbsUtils.isNightStyle(this)) {
			tableSpinner.setBackgroundResource(R.drawable.gray_spinner_night_bg);
		} else {
			tableSpinner.setBackgroundResource(R.drawable.gray_spinner_bg);
		}
		// Extra thread tables are only read from the stored preferences in this state
		if (session.isLoggedIn()) {
			// Both keys of the "threadtable" preferences must be present; if either is missing, no
			// extra tables are split out and only the fixed option is shown.
			SharedPreferences tableIdsInfo = getSharedPreferences("threadtable", MODE_PRIVATE);
			tableIdsText = tableIdsInfo.getString("shareTablesaid", null);
			tableNamesText = tableIdsInfo.getString("shareTablesname", null);
			if (tableIdsText != null && tableNamesText != null) {
				tableIds = tableIdsText.split(",");
				tableNames = tableNamesText.split(",");
			}
		}
		// Clearing first keeps repeated calls from stacking duplicate options.
		tableOptions.clear();
		LabelItem optionData = new LabelItem();
		optionData.title = "0";
		optionData.text = "当前最新的帖子";
		tableOptions.add(optionData);
		if (tableIds != null && tableNames != null) {
			for (int i = 0; i < tableIds.length; i++) {
				LabelItem option = new LabelItem();
				// Each LabelItem keeps the table id in title and the display name in text;
				// ArrayAdapter renders each item through its toString().
				option.title = tableIds[i].toString();
				option.text = tableNames[i].toString();
				tableOptions.add(option);
			}
		}

		if (BbsUtils.isNightStyle(this)) {
			spinnerAdapter = new ArrayAdapter<LabelItem>(this, R.layout.fragment_user_mythread_spinner_item_night, tableOptions);
		} else {
			spinnerAdapter = new ArrayAdapter<LabelItem>(this, R.layout.fragment_user_mythread_spinner_item, tableOptions);
		}
		// The drop-down rows use the platform layout whatever the theme is.
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		tableSpinner.setAdapter(spinnerAdapter);
	}
	
	private void refreshUserInfo() {
		new Thread(new UserInfoRunnable(this)).start();
	}

	/**
	 * Requests the avatar from apiurl + "ucenter/avatar.php?uid=<userId>&size=middle" through
	 * PictureLoader. For userId "42" the path ends in "avatar.php?uid=42&size=middle". The
	 * drawable returned now is shown at once, and AvatarLoadCallback receives a result that
	 * arrives later.
	 */
	private void loadAvatar() {
		avatarDrawable = getResources().getDrawable(R.drawable.noavatar);
		String url = getResources().getText(R.string.apiurl).toString() + "ucenter/avatar.php?uid=" + userId + "&size=middle";
		avatarDrawable = new PictureLoader(this, true, "avatar", false).getDrawable(url, new AvatarLoadCallback(this));
		avatarImage.setImageDrawable(avatarDrawable);
	}
	
	/**
	 * Presents threadItems after a load. When threadItems is null or empty, it returns early,
	 * leaving the list hidden and totalPages at 0. Otherwise it installs a new adapter and sets
	 * totalPages by parsing "allpage" from the first item. For example, "3" gives totalPages 3 and
	 * turns scroll-loading of more data on, while "1" turns it off. A missing or non-numeric
	 * "allpage" makes parseInt throw NumberFormatException.
	 */
	@SuppressWarnings("deprecation")
	final void showThreadList() {
		loadProgress.setVisibility(View.GONE);
		currentPage = 1;
		totalPages = 0;
		if (threadItems == null || threadItems.size() == 0) {
			return;
		}
		threadList.setVisibility(View.VISIBLE);
		threadList.setEmptyView(null);
		threadAdapter = new ThreadListAdapter(this, threadItems);
		threadList.setAdapter(threadAdapter);
		threadListView.setLastUpdatedLabel(AppUtils.formatTime(System.currentTimeMillis()));

		if (threadItems.size() == 0) {
			totalPages = 0;
		} else {
			totalPages = Integer.parseInt(threadItems.get(0).get("allpage"));
		}
		if (threadItems.size() > 0) {
			if (totalPages > 1) {
				threadListView.setHasMoreData(true);
			} else {
				threadListView.setHasMoreData(false);
			}
		}
	}

	/**
	 * Pull-to-refresh goes to ThreadRefreshListener, and row taps go to
	 * SpaceThreadItemClickListener.
	 */
	private void setListListeners() {
		threadListView.setOnRefreshListener(new ThreadRefreshListener(this));
		threadList.setOnItemClickListener(new SpaceThreadItemClickListener(this));
	}

	/**
	 * Runs FollowStateRunnable on a new thread, so the follow request stays off the UI thread.
	 */
	final void toggleFollow() {
		new Thread(new FollowStateRunnable(this)).start();
	}

	/**
	 * Runs UserThreadsRunnable on a new thread.
	 */
	final void loadUserThreads() {
		new Thread(new UserThreadsRunnable(this)).start();
	}

	/**
	 * Night styling for every themed view. The follow button picks the blue or white selector by
	 * comparing its current text with two fixed labels, so the right style depends on the text
	 * being set first; any other text gets the white selector.
	 */
	private void applyNightTheme() {
		bodyLayout.setBackgroundResource(R.color.nightstyle_main_body_n);
		followLayout.setBackgroundResource(R.color.common_listview_bg_n);
		contentLayout.setBackgroundResource(R.color.common_listview_bg_n);
		tableSpinner.setBackgroundResource(R.drawable.gray_spinner_night_bg);
		topLayout.getBackground().setAlpha(150);
		usernameView.setTextColor(getResources().getColor(R.color.viewthread_button_bg_color));
		ageView.setTextColor(getResources().getColor(R.color.viewthread_button_bg_color));
		ageView.getBackground().setAlpha(50);
		followingText.setTextColor(getResources().getColor(R.color.viewthread_button_bg_color));
		followerText.setTextColor(getResources().getColor(R.color.viewthread_button_bg_color));
		followingTitle.setTextColor(getResources().getColor(R.color.viewthread_button_bg_color));
		followerTitle.setTextColor(getResources().getColor(R.color.viewthread_button_bg_color));
		visitTitle.setTextColor(getResources().getColor(R.color.viewthread_button_bg_color));
		viewsTitle.setTextColor(getResources().getColor(R.color.viewthread_button_bg_color));
		viewsText.setTextColor(getResources().getColor(R.color.viewthread_button_bg_color));
		visitImage.setAlpha(100);
		if (followButton.getText().equals("已关注") || followButton.getText().equals("相互关注")) {
			followButton.setTextColor(getResources().getColor(R.color.common_button_text_n));
			followButton.setBackgroundResource(R.drawable.blue_button_selector_n);
		} else {
			followButton.setTextColor(getResources().getColor(R.color.common_button_text_n));
			followButton.setBackgroundResource(R.drawable.white_button_selector_n);
		}
		sendPmButton.setTextColor(getResources().getColor(R.color.common_button_text_n));
		sendPmButton.setBackgroundResource(R.drawable.white_button_selector_n);
		// measure(0, 0) uses an UNSPECIFIED spec to get a height before layout; the vertical
		// gradient spans that height, and CLAMP repeats the end colours beyond it.
		titleView.measure(0, 0);
		Shader titleShade = new LinearGradient(0, 0, 0, titleView.getMeasuredHeight(), getResources().getColor(
				R.color.common_head_text_starcolor), getResources().getColor(R.color.common_head_text_endcolor), Shader.TileMode.CLAMP);
		titleView.getPaint().setShader(titleShade);
	}

	/**
	 * Day styling; it sets the same properties as applyNightTheme, such as alphas and backgrounds,
	 * so that switching styles on resume fully overwrites the night values on the same views.
	 */
	private void applyDayTheme() {
		bodyLayout.setBackgroundResource(R.color.common_gray_bg);
		followLayout.setBackgroundResource(R.color.common_listview_bg);
		contentLayout.setBackgroundResource(R.color.common_listview_bg);
		tableSpinner.setBackgroundResource(R.drawable.gray_spinner_bg);
		topLayout.getBackground().setAlpha(255);
		usernameView.setTextColor(getResources().getColor(R.color.common_button_text));
		ageView.setTextColor(getResources().getColor(R.color.common_button_text));
		ageView.getBackground().setAlpha(50);
		followingText.setTextColor(getResources().getColor(R.color.common_button_text));
		followerText.setTextColor(getResources().getColor(R.color.common_button_text));
		followingTitle.setTextColor(getResources().getColor(R.color.common_button_text));
		followerTitle.setTextColor(getResources().getColor(R.color.common_button_text));
		visitTitle.setTextColor(getResources().getColor(R.color.common_button_text));
		viewsTitle.setTextColor(getResources().getColor(R.color.common_button_text));
		viewsText.setTextColor(getResources().getColor(R.color.common_button_text));
		visitImage.setAlpha(255);
		if (followButton.getText().equals("已关注") || followButton.getText().equals("相互关注")) {
			followButton.setTextColor(getResources().getColor(R.color.common_blue_button_text_color));
			followButton.setBackgroundResource(R.drawable.blue_button_selector);
		} else {
			followButton.setTextColor(getResources().getColor(R.color.common_white_button_text_color));
			followButton.setBackgroundResource(R.drawable.white_button_selector);
		}
		sendPmButton.setBackgroundResource(R.drawable.white_button_selector);
		sendPmButton.setTextColor(getResources().getColor(R.color.common_white_button_text_color));
		titleView.measure(0, 0);
		Shader titleShade = new LinearGradient(0, 0, 0, titleView.getMeasuredHeight(), getResources().getColor(
				R.color.common_head_text_starcolor), getResources().getColor(R.color.common_head_text_endcolor), Shader.TileMode.CLAMP);
		titleView.getPaint().setShader(titleShade);

	}

	/**
	 * Only request code 2101 with RESULT_OK triggers a fresh user-info fetch; every other result
	 * is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2101:
			if (resultCode == RESULT_OK) {
				refreshUserInfo();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.space);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);		
		bodyLayout = (LinearLayout) findViewById(R.id.ll_main_body);
		topLayout = (LinearLayout) findViewById(R.id.main_top_layout);
		avatarImage = (ImageView) findViewById(R.id.image_avatar);
		backButton = (ImageView) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.main_top_title);
		usernameView = (TextView) findViewById(R.id.text_username);
		ageView = (TextView) findViewById(R.id.text_age);
		followingText = (TextView) findViewById(R.id.following_text);
		followerText = (TextView) findViewById(R.id.follower_text);
		followingTitle = (TextView) findViewById(R.id.following_title);
		followerTitle = (TextView) findViewById(R.id.follower_title);
		viewsTitle = (TextView) findViewById(R.id.views_title);
		viewsText = (TextView) findViewById(R.id.views_text);
		loadProgress = (ProgressBar) findViewById(R.id.progressload);
		sendPmButton = (TextView) findViewById(R.id.text_sendpm);
		followButton = (TextView) findViewById(R.id.text_space);
		visitTitle = (TextView) findViewById(R.id.visit_title);
		visitImage = (ImageView) findViewById(R.id.visit_image);
		contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
		followLayout = (LinearLayout) findViewById(R.id.ll_follow);
		// The dialog layout is chosen by the night setting only here, once; onResume does not
		// restyle it.
		progressDialog = new Dialog(this, R.style.theme_dialog_alert);
		if (BbsUtils.isNightStyle(this)) {
			progressDialog.setContentView(R.layout.progressdialog_layout_night);
		} else {
			progressDialog.setContentView(R.layout.progressdialog_layout);
		}
		progressDialog.setCancelable(true);
		// The message view can only be found after setContentView has given the dialog its layout.
		dialogMessage = (TextView) progressDialog.findViewById(R.id.message);
		threadListView = (PullToRefreshListView) findViewById(R.id.thread_listView);
		threadListView.setPullLoadEnabled(false);
		threadListView.setScrollLoadEnabled(true);
		// Scroll-loading is on and pull-loading off, so more pages are requested by scrolling,
		// depending on setHasMoreData in showThreadList.
		threadList = (ListView) threadListView.getRefreshableView();
		threadList.setDivider(null);
		threadList.setScrollingCacheEnabled(false);
		threadList.setHeaderDividersEnabled(false);
		threadList.setFooterDividersEnabled(true);
		threadList.setFadingEdgeLength(0);
		headView = View.inflate(this, R.layout.fragment_my_mythread_head, null);
		// The header, which holds the table spinner, is added before any adapter is set, as older
		// ListView versions require.
		threadList.addHeaderView(headView);
		tableSpinner = (Spinner) headView.findViewById(R.id.spinner_table);
		
		// The profile header is half as tall as the screen is wide
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);		
		screenWidth = dm.widthPixels;		
		// For a screen 1080 px wide, the header becomes 540 px tall.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, screenWidth / 2);
		topLayout.setLayoutParams(linearParams);
		userId = getIntent().getStringExtra("uid");
        // The session must exist before initPage, because setupTableSpinner checks the login
        // state.
        session = new LoginStatusStore(this);
		// Without a "uid" extra, no data is loaded or listened for, but the back button and theme
		// are still set up.
		if (userId != null) {
			initPage();
		}
		backButton.setOnClickListener(new SpaceBackClickListener(this));
		if (BbsUtils.isNightStyle(this)) {
			applyNightTheme();
		} else {
			applyDayTheme();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity with the slide-out animation and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

	/**
	 * Theme is re-applied on every resume so a style change made elsewhere shows when returning
	 * here.
	 */
	public void onResume() {
		StatService.onResume(this);
		if (BbsUtils.isNightStyle(this)) {
			applyNightTheme();
		} else {
			applyDayTheme();
		}
		super.onResume();
	}
}
