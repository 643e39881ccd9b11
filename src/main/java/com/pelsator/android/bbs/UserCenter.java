/*
 * Drives a user-centre screen with three tabs, chosen through a radio group: account details,
 * favourite threads and the user's own threads. Thread lists come from an XML cache file in the
 * app's files directory when one exists and a reload is not forced. Otherwise a loading dialog is
 * shown and a worker thread, given this activity, is started. showFavThreads and showMyThreads
 * build adapters, set the paging footer from the first entry's "allpage" value and reapply the day
 * or night theme. The theme methods style a list only while favThreads or myThreads holds entries,
 * and the Back key exits only on a second press while exitPending is set.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.vellazo.sdk.statitistics.GFAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserCenter extends Activity {

	/**
	 * Inflated once in onCreate, then added to or removed from favListView depending on how many
	 * pages the first thread entry reports.
	 */
	View favFooterView;

	View myFooterView;

	/**
	 * Holds tableSpinner and is added once as the header of myListView, so the spinner scrolls
	 * with the user's threads.
	 */
	View myHeaderView;

	TextView favFooterText;
	TextView myFooterText;

	ListView favListView;
	ListView myListView;
	int favRequestCount;
	int myRequestCount;
	TextView myMaxPageText, myPageText, favMaxPageText, favPageText;

	/**
	 * Starts at "0", the id of the first spinner entry built by loadThreadTables.
	 */
	String currentTableId;

	/**
	 * Entries are HashMaps, and the first entry's "allpage" value is the total page count as a
	 * string. The theme methods skip styling favListView while this list is null or empty.
	 */
	ArrayList favThreads = new ArrayList();
	ArrayList myThreads = new ArrayList();
	ArrayList cachedFavThreads = new ArrayList();
	ArrayList cachedMyThreads = new ArrayList();

	ArrayList cachedLists = new ArrayList();

	/**
	 * Points to favthread.xml in the files directory; its existence alone decides whether
	 * loadFavThreads reads the cache instead of starting a worker.
	 */
	File favCacheFile;
	File myCacheFile;

	/**
	 * Static, so its value outlives this activity instance. The first Back press sets it, and a
	 * second Back press while it is true exits.
	 */
	static boolean exitPending = false;

	LoginStatusStore session;

	Spinner tableSpinner;
	ArrayAdapter tableAdapter;

	/**
	 * Starts empty, so when no table preferences are stored loadThreadTables adds only the "0"
	 * item. It is not reset when the preferences disappear later.
	 */
	String[] tableIds = {};
	String[] tableNames;

	/**
	 * Comma-separated lists read from the "threadtable" preferences; the ids and the names must
	 * both be present before either one is split.
	 */
	String shareTableIds;
	String shareTableNames;
	View headShadowLine;

	RadioButton infoRadio;
	RadioButton favRadio;
	RadioButton myRadio;
	RadioGroup groupBoard;

	LinearLayout headToolBar;
	LinearLayout headBlock;
	LinearLayout loginPanel;
	LinearLayout mainBody;

	ImageView headLogo;
	Button loginButton;

	ImageView unloginPic;

	TextView loginStateText;
	TextView usernameText;
	TextView uidText;
	TextView threadCountText;
	TextView postCountText;
	TextView skbText;
	TextView ageText;

	TableLayout userInfoPanel;
	TableLayout favPanel;
	TableLayout myPanel;

	View separator1;
	View separator2;
	View separator3;
	View separator4;
	View separator5;

	/**
	 * Built in onCreate with a night or day layout chosen once. Each loader swaps in its own key
	 * listener before starting its worker.
	 */
	Dialog loadingDialog;
	TextView loadingMessage;

	ThreadFavAdapter favAdapter;
	ThreadMyAdapter myAdapter;

	/**
	 * Cleared and refilled on each loadThreadTables call, and always starts with the "0" item.
	 */
	List tableItems = new ArrayList();

	/**
	 * Boxed Booleans that onCreate sets to false before anything unboxes them; a null value here
	 * would throw in onDestroy or onPause.
	 */
	Boolean exitOnDestroy;
	Boolean finishOnPause;
	/**
	 * Receives message 88 three seconds after the first Back press.
	 */
	Handler handler = new UserCenterHandler(this);

	/**
	 * Load the favorite threads.
	 * 
	 * @param forceReload
	 *            If false, the cached threads are shown when a cache file
	 *            exists; otherwise they are always loaded anew.
	 */
	void loadFavThreads(Boolean forceReload) {
		// Network is checked before the cache, so with no network even cached favourites are not
		// shown. Passing a null forceReload throws when it is unboxed.
		if (!BbsUtils.ensureNetwork(this)) {
			// Verify network and do nothing if failed
		} else {
			if (!forceReload) {
				favCacheFile = new File(getFilesDir().getPath(), "favthread.xml");
				if (favCacheFile.exists()) {
					// a cache file exists, show the threads from it
					favThreads = BbsUtils.loadFavoriteThreads(this, session.getShareAuth(), "", true);
					showFavThreads(favThreads);
					return;
				}
			}
			// The dialog is shown before the worker starts, so it is visible however quickly the
			// load finishes.
			loadingDialog.show();
			loadingMessage.setText("正在加载...");
			loadingDialog.setOnKeyListener(new UserCenterDialogKeyListener(this));
			(new UserCenterFavoriteLoadThread(this)).start();
		}
	}

	/**
	 * Load threads created by the user.
	 * 
	 * @param forceReload
	 *            If false, the cached threads are shown when a cache file
	 *            exists; otherwise they are always loaded anew.
	 * @param tableId
	 *            Thread table id passed to the loading thread.
	 */
	final void loadMyThreads(Boolean forceReload, String tableId) {
		// Same order as loadFavThreads: network first, then mythread.xml, then the worker thread
		// for tableId. The cached path ignores tableId and loads with "0".
		if (!BbsUtils.ensureNetwork(this)) {
			// Verify network and do nothing if failed
		} else {
			if (!forceReload) {
				myCacheFile = new File(getFilesDir().getPath(), "mythread.xml");
				if (myCacheFile.exists()) {
					myThreads = BbsUtils.loadUserThreads(this, session.getShareUid(), "0", "1", true);
					showMyThreads(myThreads);
					return;
				}
			}
			loadingDialog.show();
			loadingMessage.setText("正在加载...");
			loadingDialog.setOnKeyListener(new UserCenterReplyKeyListener(this));
			(new UserCenterLoadThread(this, tableId)).start();
		}
	}

	/**
	 * Display favorite threads once they're fetched from the network or the
	 * cache.
	 * 
	 * @param newThreads
	 *            List of thread metadata.
	 */
	void showFavThreads(final ArrayList newThreads) {
		// A null list leaves the current adapter and footer untouched; only the click listeners
		// are set again.
		if (newThreads != null) {
			favAdapter = new ThreadFavAdapter(this, newThreads);
			if (BbsUtils.isNightStyle(this)) {
				applyNightTheme();
			} else {
				applyDayTheme();
			}
			// The footer is only shown when there is more than one page.
			if (newThreads.size() == 0) {
				if (favListView.getFooterViewsCount() > 0) {
					favListView.removeFooterView(favFooterView);
				}
			} else {
				HashMap firstThread = (HashMap) newThreads.get(0);
				// parseInt throws if "allpage" is missing or not numeric. For example, "3" adds
				// the footer, shows "3" as the last page and resets the current page to "1", while
				// "1" removes the footer.
				int allpageCount = Integer.parseInt((String) firstThread.get("allpage"));

				if (allpageCount > 1) {
					// The count check keeps addFooterView from adding the same footer twice when
					// the list is shown again.
					if (favListView.getFooterViewsCount() == 0) {
						favListView.addFooterView(favFooterView);
					}
					favMaxPageText.setText((CharSequence) firstThread.get("allpage"));
					favPageText.setText("1");
				} else {
					if (favListView.getFooterViewsCount() > 0) {
						favListView.removeFooterView(favFooterView);
					}
				}
			}
			// Footer changes happen before setAdapter; older Android releases reject addFooterView
			// once an adapter is set.
			favListView.setAdapter(favAdapter);
		}
		favListView.setOnItemClickListener(new FavoriteItemClickListener(this));
		favListView.setOnItemLongClickListener(new FavoriteItemLongClickListener(this));
	}

	void loadThreadTables() {
		// Does nothing when logged out, which leaves the spinner's earlier adapter in place.
		if (session.isLoggedIn()) {
			SharedPreferences tablePrefs = getSharedPreferences("threadtable", MODE_PRIVATE);
			shareTableIds = tablePrefs.getString("shareTablesaid", null);
			shareTableNames = tablePrefs.getString("shareTablesname", null);
			// If either preference is missing, the previous tableIds and tableNames are kept.
			if (shareTableIds != null && shareTableNames != null) {
				tableIds = shareTableIds.split(",");
				tableNames = shareTableNames.split(",");
			}

			LabelItem item;
			tableItems.clear();
			item = new LabelItem();
			item.title = "0";
			item.text = "当前最新的帖子";
			tableItems.add(item);
			// Indexes tableNames by the length of tableIds, so the names list must have at least
			// as many entries as the ids. For example, ids "12,15" with names "A,B" give items
			// "0", "12" and "15".
			for (int i = 0; i < tableIds.length; i++) {
				item = new LabelItem();
				item.title = tableIds[i].toString();
				item.text = tableNames[i].toString();
				tableItems.add(item);
			}
			if (BbsUtils.isNightStyle(this)) {
				tableAdapter = new ArrayAdapter(this, R.layout.threadmy_spinner_item_night, tableItems);
			} else {
				tableAdapter = new ArrayAdapter(this, R.layout.threadmy_spinner_item, tableItems);
			}
			tableAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			tableSpinner.setAdapter(tableAdapter);
		} else {
			return;
		}
	}

	/**
	 * Show the loading dialog and start loading the favorite threads in the
	 * background, if the network is available.
	 */
	void refreshFavThreads() {
		// Unlike the load methods, this never checks the cache and always starts
		// FavoriteNextPageThread.
		if (BbsUtils.ensureNetwork(this)) {
			loadingDialog.show();
			loadingMessage.setText("正在加载...");
			loadingDialog.setOnKeyListener(new UserCenterPageKeyListener(this));
			(new FavoriteNextPageThread(this)).start();
		}
	}

	/**
	 * Display threads created by the user once they're fetched from the network
	 * or the cache.
	 * 
	 * @param newThreads
	 *            List of thread metadata.
	 */
	void showMyThreads(final ArrayList newThreads) {
		// Mirrors showFavThreads, but myListView also carries the spinner header. The footer count
		// ignores that header, and no long-click listener is set here.
		if (newThreads != null) {
			myAdapter = new ThreadMyAdapter(this, newThreads);
			if (BbsUtils.isNightStyle(this)) {
				applyNightTheme();
			} else {
				applyDayTheme();
			}
			// The footer is only shown when there is more than one page.
			if (newThreads.size() == 0) {
				if (myListView.getFooterViewsCount() > 0) {
					myListView.removeFooterView(myFooterView);
				}
			} else {
				HashMap firstThread = (HashMap) newThreads.get(0);

				int allpageCount = Integer.parseInt((String) firstThread.get("allpage"));
				if (allpageCount > 1) {
					if (myListView.getFooterViewsCount() == 0) {
						myListView.addFooterView(myFooterView);
					}
					myMaxPageText.setText((CharSequence) firstThread.get("allpage"));
					myPageText.setText("1");
				} else {
					if (myListView.getFooterViewsCount() > 0) {
						myListView.removeFooterView(myFooterView);
					}
				}
			}
			myListView.setAdapter(myAdapter);
		}
		myListView.setOnItemClickListener(new MyThreadItemClickListener(this));
	}

	private void applyNightTheme() {
		// Night style is recorded through BbsUtils before the views are restyled; applyDayTheme
		// undoes it with disableNightStyle.
		BbsUtils.enableNightStyle(this);
		headBlock.setBackgroundResource(R.drawable.title_bar_bg_night);
		headToolBar.setBackgroundResource(R.drawable.ab_bottom_bg_night);
		mainBody.setBackgroundColor(Color.parseColor("#292c31"));
		loginPanel.setBackgroundColor(Color.parseColor("#292c31"));

		// user info panel
		userInfoPanel.setBackgroundResource(R.drawable.panel_bg_night_xml);
		headLogo.setImageResource(R.drawable.head_logo_night);
		loginStateText.setTextColor(Color.parseColor("#AA999999"));

		separator1.setBackgroundResource(R.drawable.horizontal_separation_line_night_xml);
		separator2.setBackgroundResource(R.drawable.horizontal_separation_line_night_xml);
		separator3.setBackgroundResource(R.drawable.horizontal_separation_line_night_xml);
		separator4.setBackgroundResource(R.drawable.horizontal_separation_line_night_xml);
		separator5.setBackgroundResource(R.drawable.horizontal_separation_line_night_xml);

		usernameText.setTextColor(Color.parseColor("#AA999999"));
		uidText.setTextColor(Color.parseColor("#AA999999"));
		threadCountText.setTextColor(Color.parseColor("#AA999999"));
		postCountText.setTextColor(Color.parseColor("#AA999999"));
		skbText.setTextColor(Color.parseColor("#AA999999"));
		ageText.setTextColor(Color.parseColor("#AA999999"));

		// favorite & my thread panel
		tableSpinner.setBackgroundResource(R.drawable.gray_spinner_night_bg);
		headShadowLine.setBackgroundResource(R.drawable.head_pic_shadow_bg_night_xml);

		loginButton.setBackgroundResource(R.drawable.orange_button_login_bg_night);
		loginButton.setTextColor(Color.parseColor("#AA999999"));

		// unlogin pic
		unloginPic.setImageResource(R.drawable.unlogin_night);

		// head tabs
		XmlResourceParser xrp = getResources().getXml(R.drawable.color_radiobutton_night);
		ColorStateList csl;
		try {
			csl = ColorStateList.createFromXml(getResources(), xrp);
			infoRadio.setTextColor(csl);
			favRadio.setTextColor(csl);
			myRadio.setTextColor(csl);
		} catch (Exception e) {
			// Nothing
		}
		xrp.close();
		infoRadio.setBackgroundResource(R.drawable.head_tool_bg_night);
		favRadio.setBackgroundResource(R.drawable.head_tool_bg_night);
		myRadio.setBackgroundResource(R.drawable.head_tool_bg_night);

		// Needs favAdapter to be set whenever favThreads holds entries, because
		// notifyDataSetChanged is called on it to redraw rows in the new colours.
		if (favThreads == null || favThreads.size() == 0) {
			// nothing
		} else {
			favListView.setCacheColorHint(Color.parseColor("#292c31"));
			favListView.setBackgroundColor(Color.parseColor("#292c31"));
			favListView.setSelector(R.drawable.list_selector_background_night);
			favListView.setDivider(getResources().getDrawable(R.drawable.divider_horizontal_line_night_xml));
			favListView.setDividerHeight(2);
			favFooterText.setTextColor(Color.parseColor("#AA999999"));
			favAdapter.notifyDataSetChanged();
		}
		// The same rule holds for myThreads and myAdapter.
		if (myThreads == null || myThreads.size() == 0) {
			// nothing
		} else {
			myListView.setCacheColorHint(Color.parseColor("#292c31"));
			myListView.setBackgroundColor(Color.parseColor("#292c31"));
			myListView.setSelector(R.drawable.list_selector_background_night);
			myListView.setDivider(getResources().getDrawable(R.drawable.divider_horizontal_line_night_xml));
			myListView.setDividerHeight(2);
			myFooterText.setTextColor(Color.parseColor("#AA999999"));
			myAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Show the loading dialog and start loading the user's threads in the
	 * background, if the network is available.
	 */
	void refreshMyThreads() {
		// Always goes to the network through UserCenterNextPageThread and swaps in its own dialog
		// key listener.
		if (BbsUtils.ensureNetwork(this)) {
			loadingDialog.show();
			loadingMessage.setText("正在加载...");
			loadingDialog.setOnKeyListener(new UserCenterDismissKeyListener(this));
			(new UserCenterNextPageThread(this)).start();
		}
	}

	private void applyDayTheme() {
		// Mirror of applyNightTheme with the day resources and colours; keep the two methods in
		// step when views are added.
		BbsUtils.disableNightStyle(this);
		headBlock.setBackgroundResource(R.drawable.title_bar_bg);
		headToolBar.setBackgroundResource(R.drawable.ab_bottom_bg);
		mainBody.setBackgroundColor(Color.parseColor("#FAFAFA"));
		loginPanel.setBackgroundColor(Color.parseColor("#FAFAFA"));

		// user info panel
		userInfoPanel.setBackgroundResource(R.drawable.panel_bg_xml);
		headLogo.setImageResource(R.drawable.head_logo);
		loginStateText.setTextColor(Color.parseColor("#FFFFFF"));

		separator1.setBackgroundResource(R.drawable.horizontal_separation_line_xml);
		separator2.setBackgroundResource(R.drawable.horizontal_separation_line_xml);
		separator3.setBackgroundResource(R.drawable.horizontal_separation_line_xml);
		separator4.setBackgroundResource(R.drawable.horizontal_separation_line_xml);
		separator5.setBackgroundResource(R.drawable.horizontal_separation_line_xml);

		usernameText.setTextColor(Color.parseColor("#444444"));
		uidText.setTextColor(Color.parseColor("#444444"));
		threadCountText.setTextColor(Color.parseColor("#444444"));
		postCountText.setTextColor(Color.parseColor("#444444"));
		skbText.setTextColor(Color.parseColor("#444444"));
		ageText.setTextColor(Color.parseColor("#444444"));

		// favorite & my thread panel
		tableSpinner.setBackgroundResource(R.drawable.gray_spinner_bg);
		headShadowLine.setBackgroundResource(R.drawable.head_pic_shadow_bg_xml);

		loginButton.setBackgroundResource(R.drawable.orange_button_login_bg);
		loginButton.setTextColor(Color.parseColor("#FFFFFF"));

		// unlogin pic
		unloginPic.setImageResource(R.drawable.unlogin);

		// head tabs
		XmlResourceParser xrp = getResources().getXml(R.drawable.color_radiobutton);
		ColorStateList csl;
		try {
			csl = ColorStateList.createFromXml(getResources(), xrp);
			infoRadio.setTextColor(csl);
			favRadio.setTextColor(csl);
			myRadio.setTextColor(csl);
		} catch (Exception e) {
			// Nothing
		}
		xrp.close();

		infoRadio.setBackgroundResource(R.drawable.head_tool_bg);
		favRadio.setBackgroundResource(R.drawable.head_tool_bg);
		myRadio.setBackgroundResource(R.drawable.head_tool_bg);

		// As in night mode, list styling is skipped while the list is empty, so an empty list
		// keeps its current look.
		if (favThreads == null || favThreads.size() == 0) {
			// nothing
		} else {
			favListView.setCacheColorHint(Color.parseColor("#FAFAFA"));
			favListView.setBackgroundColor(Color.parseColor("#FAFAFA"));
			favListView.setSelector(R.drawable.list_selector_background);
			favListView.setDivider(getResources().getDrawable(R.drawable.divider_horizontal_line_xml));
			favListView.setDividerHeight(2);
			favFooterText.setTextColor(Color.parseColor("#444444"));
			favAdapter.notifyDataSetChanged();
		}
		if (myThreads == null || myThreads.size() == 0) {
			// nothing
		} else {
			myListView.setCacheColorHint(Color.parseColor("#FAFAFA"));
			myListView.setBackgroundColor(Color.parseColor("#FAFAFA"));
			myListView.setSelector(R.drawable.list_selector_background);
			myListView.setDivider(getResources().getDrawable(R.drawable.divider_horizontal_line_xml));
			myListView.setDividerHeight(2);
			myFooterText.setTextColor(Color.parseColor("#444444"));
			myAdapter.notifyDataSetChanged();
		}

	}

	void loadUserInfo(Boolean load) {
		// Does nothing when logged out. With load true the labels are filled from the stored
		// session values; with false, UserCenterRefreshThread is started behind the loading
		// dialog.
		if (session.isLoggedIn()) {
			if (load) {
				usernameText.setText("用户名：" + session.getShareUsername());
				uidText.setText("UID：" + session.getShareUid());
				threadCountText.setText("主题数：" + session.getShareThreads());
				postCountText.setText("帖子数：" + session.getSharePosts());
				skbText.setText("时空币（SKB）：" + session.getShareSkb());
				ageText.setText("时空年龄：" + session.getShareSkage() + "岁");
			} else {
				loadingDialog.show();
				loadingMessage.setText("正在加载...");
				loadingDialog.setOnKeyListener(new UserCenterCancelKeyListener(this));
				(new UserCenterRefreshThread(this)).start();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request 200 is handled. The checked tab then decides which
		// single panel becomes visible and what gets loaded.
		if (resultCode == Activity.RESULT_OK && requestCode == 200) {
			loginPanel.setVisibility(View.GONE);
			if (session.isLoggedIn()) {
				// Tables are reloaded only when the session reports a login, since
				// loadThreadTables does nothing otherwise.
				loadThreadTables();
			}
			if (groupBoard.getCheckedRadioButtonId() == R.id.radiofavthread) {
				favPanel.setVisibility(View.VISIBLE);
				myPanel.setVisibility(View.GONE);
				userInfoPanel.setVisibility(View.GONE);
				// Cache is allowed here, so an existing favthread.xml is shown without a network
				// fetch.
				loadFavThreads(false);

			}
			if (groupBoard.getCheckedRadioButtonId() == R.id.radioinfo) {
				favPanel.setVisibility(View.GONE);
				myPanel.setVisibility(View.GONE);
				userInfoPanel.setVisibility(View.VISIBLE);
				loadUserInfo(true);
			}

			if (groupBoard.getCheckedRadioButtonId() == R.id.radiomythread) {
				favPanel.setVisibility(View.GONE);
				myPanel.setVisibility(View.VISIBLE);
				userInfoPanel.setVisibility(View.GONE);
				loadMyThreads(false, "0");
				// The spinner goes back to the "0" entry so it agrees with the table id just
				// loaded.
				tableSpinner.setSelection(0);
			}
		}
	}

	@Override
	public void onCreate(Bundle icicle) {
		// setContentView must run before any findViewById call below.
		super.onCreate(icicle);
		setContentView(R.layout.usercenter);

		GFAgent.init(this);
		GFAgent.setReportUncaughtExceptions(true);

		exitOnDestroy = false;
		finishOnPause = false;

		// The dialog layout is fixed here; later theme switches do not change it.
		loadingDialog = new Dialog(this, R.style.theme_dialog_alert);
		if (BbsUtils.isNightStyle(this)) {
			loadingDialog.setContentView(R.layout.progressdialog_layout_night);
		} else {
			loadingDialog.setContentView(R.layout.progressdialog_layout);
		}

		loadingDialog.setCancelable(true);
		loadingMessage = (TextView) loadingDialog.findViewById(R.id.message);

		infoRadio = (RadioButton) findViewById(R.id.radioinfo);
		favRadio = (RadioButton) findViewById(R.id.radiofavthread);
		myRadio = (RadioButton) findViewById(R.id.radiomythread);
		groupBoard = (RadioGroup) findViewById(R.id.groupboard);

		// main login
		loginStateText = (TextView) findViewById(R.id.loginstate);

		// user info
		userInfoPanel = (TableLayout) findViewById(R.id.userinfo_panel);
		favPanel = (TableLayout) findViewById(R.id.favthread_panel);
		myPanel = (TableLayout) findViewById(R.id.mythread_panel);

		loginPanel = (LinearLayout) findViewById(R.id.login_panel);
		usernameText = (TextView) findViewById(R.id.username);
		uidText = (TextView) findViewById(R.id.uid);
		threadCountText = (TextView) findViewById(R.id.threads);
		postCountText = (TextView) findViewById(R.id.posts);
		skbText = (TextView) findViewById(R.id.skb);
		ageText = (TextView) findViewById(R.id.skage);

		headShadowLine = (View) findViewById(R.id.head_shadow_line);
		headToolBar = (LinearLayout) findViewById(R.id.ll_main_head_tool);
		headBlock = (LinearLayout) findViewById(R.id.ll_head_block);
		mainBody = (LinearLayout) findViewById(R.id.ll_main_body);

		headLogo = (ImageView) findViewById(R.id.head_logo_pic);
		loginButton = (Button) findViewById(R.id.head_btn_login);

		unloginPic = (ImageView) findViewById(R.id.unlogin_pic);

		separator1 = (View) findViewById(R.id.sep_view_1);
		separator2 = (View) findViewById(R.id.sep_view_2);
		separator3 = (View) findViewById(R.id.sep_view_3);
		separator4 = (View) findViewById(R.id.sep_view_4);
		separator5 = (View) findViewById(R.id.sep_view_5);

		favListView = (ListView) findViewById(R.id.thread_favlistView);
		myListView = (ListView) findViewById(R.id.thread_mylistView);

		// Footers and header are inflated without a parent because the list views attach them.
		favFooterView = LayoutInflater.from(this).inflate(R.layout.threadfav_footer, null);
		myFooterView = LayoutInflater.from(this).inflate(R.layout.threadmy_footer, null);
		myHeaderView = LayoutInflater.from(this).inflate(R.layout.threadmy_header, null);
		favFooterText = (TextView) favFooterView.findViewById(R.id.footer_text);
		myFooterText = (TextView) myFooterView.findViewById(R.id.footer_text);
		favMaxPageText = (TextView) favFooterView.findViewById(R.id.favMaxpage);
		favPageText = (TextView) favFooterView.findViewById(R.id.favPage);
		myMaxPageText = (TextView) myFooterView.findViewById(R.id.myMaxpage);
		myPageText = (TextView) myFooterView.findViewById(R.id.myPage);
		tableSpinner = (Spinner) myHeaderView.findViewById(R.id.spinner_table);
		// The header is added once, here, before any adapter is set on myListView.
		myListView.addHeaderView(myHeaderView);

		// session has to exist before loadThreadTables, which reads the login state, and
		// tableSpinner has to be found before that call sets its adapter.
		session = new LoginStatusStore(this);
		loadThreadTables();
		currentTableId = "0";
		loginButton.setOnClickListener(new LoginRequiredClickListener(this));
		groupBoard.setOnCheckedChangeListener(new UserCenterTabCheckListener(this));
		// The listener is attached after the adapter is set.
		tableSpinner.setOnItemSelectedListener(new TableSpinnerSelectListener(this));
		if (!BbsUtils.ensureNetwork(this)) {
			// do nothing
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Only the second Back press sets this flag, so an ordinary destroy leaves the process
		// running.
		if (exitOnDestroy) {
			System.exit(0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back is always consumed (result stays true). Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (exitPending) {
				BbsUtils.clearCache(this);
				finish();
				// finish() only schedules destruction, so setting the flag afterwards still
				// reaches onDestroy.
				exitOnDestroy = true;
			} else {
				// The first press shows the press-again toast and posts message 88 with a 3000 ms
				// delay.
				exitPending = true;
				BbsUtils.showToast(this, getResources().getText(R.string.press_exit).toString());
				handler.sendEmptyMessageDelayed(88, 3000L);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		GFAgent.onPause(this);
		// Finishes the activity on pause when the flag is set; onCreate and onResume reset it to
		// false.
		if (finishOnPause) {
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		GFAgent.onResume(this);
		// Flags are reset and a fresh LoginStatusStore is made on every resume, so a login or
		// logout elsewhere shows up here.
		exitOnDestroy = false;
		finishOnPause = false;
		session = new LoginStatusStore(this);

		loginStateText = (TextView) findViewById(R.id.loginstate);

		if (session.isLoggedIn()) {
			loginButton.setVisibility(View.GONE);
			loginStateText.setVisibility(View.VISIBLE);
			loginStateText.setText(session.getShareUsername());
			loginPanel.setVisibility(View.GONE);
			loadUserInfo(true);
		} else {
			loginButton.setVisibility(View.VISIBLE);
			loginStateText.setVisibility(View.GONE);
			userInfoPanel.setVisibility(View.GONE);
			favPanel.setVisibility(View.GONE);
			myPanel.setVisibility(View.GONE);
			loginPanel.setVisibility(View.VISIBLE);
		}
		// The theme is reapplied here only when the MainTabs.currentTabName check passes;
		// showFavThreads and showMyThreads also apply it each time they run.
		if (MainTabs.currentTabName != "信息") {
			if (BbsUtils.isNightStyle(this)) {
				applyNightTheme();
			} else {
				applyDayTheme();
			}
		}
		// Rebuilds the spinner items on every resume, and does nothing when logged out.
		loadThreadTables();
	}

}
