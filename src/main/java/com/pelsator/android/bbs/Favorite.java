/*
 * Shows the signed-in user's favourite threads or favourite forums in a pull-to-refresh list with
 * two tabs. The current tab is stored as the text of typeLabel, "postfav" or "forumfav", and
 * loadData, showList and both theme methods branch on it. Data is read from favthread.xml or
 * favforum.xml in the app's files directory when that file exists; otherwise FavoriteLoadThread is
 * started. showList turns dataList into the matching adapter and page count, and the day or night
 * theme is applied on create and again on every resume.
 */
package com.pelsator.android.bbs;

import android.app.Dialog;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsator.android.bbs.refresh.PullToRefreshListView;
import com.pelsator.android.bbs.utils.AppUtils;
import com.tencent.stat.StatService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class Favorite extends SwipeBackActivity {
	/**
	 * Pull-to-refresh wrapper; listView is its inner list, taken from it in onCreate.
	 */
	PullToRefreshListView refreshListView;
	private ProgressBar progressBar;
	ListView listView;
	/**
	 * Rows currently shown, one map of string fields per favourite; for threads, the first row
	 * also carries "allpage".
	 */
	ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	/**
	 * Paging state that showList resets: currentPage to 1, totalPages from the data.
	 */
	int currentPage;
	int totalPages;
	private Dialog progressDialog;
	private RelativeLayout topLayout;
	private TextView titleView;
	LinearLayout bodyLayout;
	private LinearLayout listPanel;
	private RelativeLayout contentLayout;
	TextView typeLabel;
	RelativeLayout postTab;
	RelativeLayout forumTab;
	TextView postFavText;
	TextView forumFavText;
	ThreadFavAdapter postAdapter;
	ForumListAdapter forumAdapter;
	/**
	 * Replaced with a new LoginStatusStore on every loadData call.
	 */
	LoginStatusStore userSession;
	private ImageView backIcon;
	private TextView dialogMessage;

	ArrayList<HashMap<String, String>> pageData = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> tempList = new ArrayList<HashMap<String, String>>();

	/**
	 * Starts on the thread tab, loads it, then wires the click listeners of both tab headers.
	 */
	private void bindTabs() {
		typeLabel.setText("postfav");
		loadData();
		postTab.setOnClickListener(new PostTabClickListener(this));
		forumTab.setOnClickListener(new ForumTabClickListener(this));
	}

	/**
	 * Hides the list and shows the spinner. If the current tab's cache file exists, it is read and
	 * shown at once; otherwise FavoriteLoadThread is started. Nothing is loaded when the session
	 * is not logged in.
	 */
	final void loadData() {
		listView.setVisibility(ListView.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		userSession = new LoginStatusStore(Favorite.this);
		if (userSession.isLoggedIn()) {
			if (typeLabel.getText().equals("postfav")
					&& new File(getFilesDir().getPath(), "favthread.xml").exists()) {
				dataList = BbsUtils.loadFavoriteThreads(this,
						userSession.getShareAuth(), "", true);
				showList();
				setListeners();
			} else if (typeLabel.getText().equals("forumfav")
					&& new File(getFilesDir().getPath(), "favforum.xml").exists()) {
				dataList = BbsUtils.loadFavoriteForums(this, null,
						true);
				showList();
				setListeners();
			} else {
				// The refresh and item listeners are set right away while the thread runs; this
				// path does not call showList itself.
				new FavoriteLoadThread(this).start();
				setListeners();
			}
		}
	}

	/**
	 * Changes view visibility and adapters, so it has to run on the UI thread.
	 */
	final void showList() {
		progressBar.setVisibility(View.GONE);
		currentPage = 1;
		totalPages = 0;
		// A null or empty list leaves the list hidden, with currentPage at 1 and totalPages at 0.
		if (dataList == null) {
			listView.setVisibility(ListView.INVISIBLE);
		} else if (dataList.size() == 0) {
			listView.setVisibility(ListView.INVISIBLE);
		} else {
			listView.setVisibility(ListView.VISIBLE);
			if (typeLabel.getText().equals("postfav")) {
				postAdapter = new ThreadFavAdapter(this, dataList);
				listView.setAdapter(postAdapter);
				refreshListView.setLastUpdatedLabel(AppUtils.formatRefreshTime(
						AppUtils.getRefreshTime(this, "favthread"), this));
			}
			if (typeLabel.getText().equals("forumfav")) {
				forumAdapter = new ForumListAdapter(this, dataList);
				listView.setAdapter(forumAdapter);
			}
			if (dataList.size() == 0) {
				totalPages = 0;
			} else {
				if (typeLabel.getText().equals("postfav")) {
					// Thread page counts come from the first row's "allpage" text; e.g. "3" gives
					// totalPages 3, which turns on loading more at the end of the list. Forums are
					// always a single page.
					totalPages = Integer.parseInt(dataList.get(0).get("allpage"));
				} else {
					totalPages = 1;
				}
			}
			if (dataList.size() > 0) {
				// More than one page enables scroll loading of further pages; a single page
				// disables it.
				if (totalPages > 1) {
					refreshListView.setHasMoreData(true);
				} else {
					refreshListView.setHasMoreData(false);
				}
			}
		}
	}

	private void setListeners() {
		refreshListView.setOnRefreshListener(new FavoriteRefreshListener(this));
		listView.setOnItemClickListener(new FavoriteListItemClickListener(this));
	}

	/**
	 * Each call starts a new background thread running PostFavFetchThread; fetchForums does the
	 * same with ForumFavFetchThread.
	 */
	final void fetchPosts() {
		Thread fetchThread = new Thread(new PostFavFetchThread(this));
		fetchThread.start();

	}

	final void fetchForums() {
		Thread fetchThread = new Thread(new ForumFavFetchThread(this));
		fetchThread.start();

	}

	/**
	 * The tab matching typeLabel gets the checked selector and blue text, and the other tab gets
	 * the plain style. The body, back icon, list panel and content area are recoloured with the
	 * night resources, and applyDayTheme mirrors this with the day resources.
	 */
	void applyNightTheme() {
		bodyLayout.setBackgroundResource(R.color.nightstyle_main_body_n);

		if (typeLabel.getText().equals("postfav")) {
			postTab.setBackgroundResource(R.drawable.fragment_forum_item_checked_selector_n);
			postFavText.setTextColor(getResources().getColor(R.color.common_title_color_blue_n));
		} else {
			postTab.setBackgroundResource(R.drawable.fragment_forum_item_selector_n);
			postFavText.setTextColor(getResources().getColor(R.color.common_title_color_n));
		}

		if (typeLabel.getText().equals("forumfav")) {
			forumTab.setBackgroundResource(R.drawable.fragment_forum_item_checked_selector_n);
			forumFavText.setTextColor(getResources().getColor(R.color.common_title_color_blue_n));
		} else {
			forumTab.setBackgroundResource(R.drawable.fragment_forum_item_selector_n);
			forumFavText.setTextColor(getResources().getColor(R.color.common_title_color_n));
		}
		backIcon.setImageResource(R.drawable.v3_ic_action_back_n);
		listPanel.setBackgroundResource(R.drawable.fragment_pm_nav_bgxml_n);
		contentLayout.setBackgroundResource(R.color.common_listview_bg_n);

		// 设置标题渐变色
		titleView.measure(0, 0);
		// Measuring with zero specs means an unspecified size, so the title's height is known
		// before layout. The gradient runs top to bottom over that height, and CLAMP holds the end
		// colours beyond it.
		LinearGradient linearGradient = new LinearGradient(0, 0, 0,
				titleView.getMeasuredHeight(), getResources().getColor(
						R.color.common_head_text_starcolor_n), getResources()
						.getColor(R.color.common_head_text_endcolor_n),
				Shader.TileMode.CLAMP);
		titleView.getPaint().setShader(linearGradient);

	}

	void applyDayTheme() {
		bodyLayout.setBackgroundResource(R.color.nightstyle_main_body);

		if (typeLabel.getText().equals("postfav")) {
			postTab.setBackgroundResource(R.drawable.fragment_forum_item_checked_selector);
			postFavText.setTextColor(getResources().getColor(R.color.common_title_color_blue));
		} else {
			postTab.setBackgroundResource(R.drawable.fragment_forum_item_selector);
			postFavText.setTextColor(getResources().getColor(R.color.common_title_color));
		}

		if (typeLabel.getText().equals("forumfav")) {
			forumTab.setBackgroundResource(R.drawable.fragment_forum_item_checked_selector);
			forumFavText.setTextColor(getResources().getColor(R.color.common_title_color_blue));
		} else {
			forumTab.setBackgroundResource(R.drawable.fragment_forum_item_selector);
			forumFavText.setTextColor(getResources().getColor(R.color.common_title_color));
		}
		backIcon.setImageResource(R.drawable.v3_ic_action_back);
		listPanel.setBackgroundResource(R.drawable.fragment_pm_nav_bgxml);
		contentLayout.setBackgroundResource(R.color.common_listview_bg);
		// 设置标题渐变色
		titleView.measure(0, 0);
		LinearGradient linearGradient = new LinearGradient(0, 0, 0,
				titleView.getMeasuredHeight(), getResources().getColor(
						R.color.common_head_text_starcolor), getResources()
						.getColor(R.color.common_head_text_endcolor),
				Shader.TileMode.CLAMP);
		titleView.getPaint().setShader(linearGradient);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		// Built once, with the night or day layout chosen at creation; dialogMessage is its
		// message text view.
		progressDialog = new Dialog(Favorite.this, R.style.theme_dialog_alert);
		if (BbsUtils.isNightStyle(Favorite.this)) {
			progressDialog.setContentView(R.layout.progressdialog_layout_night);
		} else {
			progressDialog.setContentView(R.layout.progressdialog_layout);
		}
		progressDialog.setCancelable(true);
		dialogMessage = (TextView) progressDialog
				.findViewById(R.id.message);
		bodyLayout = (LinearLayout) findViewById(R.id.ll_main_body);
		topLayout = (RelativeLayout) findViewById(R.id.main_top_layout);
		titleView = (TextView) findViewById(R.id.main_top_title);
		backIcon = (ImageView) findViewById(R.id.btn_back);
		postTab = (RelativeLayout) findViewById(R.id.rl_postfav);
		forumTab = (RelativeLayout) findViewById(R.id.rl_forumfav);
		postFavText = (TextView) findViewById(R.id.text_postfav);
		forumFavText = (TextView) findViewById(R.id.text_forumfav);
		progressBar = (ProgressBar) findViewById(R.id.progressload);
		typeLabel = (TextView) findViewById(R.id.selectType);
		listPanel=(LinearLayout)findViewById(R.id.ll_list_panel);
		contentLayout=(RelativeLayout)findViewById(R.id.rl_content);
		refreshListView = (PullToRefreshListView) findViewById(R.id.thread_listView);
		// Pull-up loading is off and loading on scrolling to the end is on; showList toggles the
		// latter through setHasMoreData.
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setScrollLoadEnabled(true);
		listView = refreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setScrollingCacheEnabled(false);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(true);
		listView.setFadingEdgeLength(0);
		// typeLabel has to hold a tab name before bindTabs and the theme methods read it.
		typeLabel.setText("postfav");
		bindTabs();
		backIcon.setOnClickListener(new FavoriteBackClickListener(this));

		// onResume runs the same theme check again, so on first start the theme is applied twice.
		if (BbsUtils.isNightStyle(this)) {
			applyNightTheme();
		} else {
			applyDayTheme();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The exit animation is set right after finish, so the page slides out to the right.
			Favorite.this.finish();
			this.overridePendingTransition(0, R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		StatService.onPause(Favorite.this);
		super.onPause();
	}

	@Override
	public void onResume() {
		StatService.onResume(Favorite.this);
		// Re-checking here picks up a day/night change made while this screen was in the
		// background.
		if (BbsUtils.isNightStyle(Favorite.this)) {
			applyNightTheme();
		} else {
			applyDayTheme();
		}
		super.onResume();
	}

}
