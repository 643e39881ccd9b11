/*
 * Runs the forum board screen, where a radio group switches between hot, favorite and full board
 * lists. loadForums either reads a cached XML file from the app's files directory or shows a
 * progress dialog and starts a ForumLoadThread. showForums binds the hot and favorite lists to a
 * ListView and the full list to an ExpandableListView, then re-applies the day or night theme,
 * which also refreshes the adapter for the checked tab. onResume rebuilds the login session and,
 * on the favorites tab, swaps the forum panel for the login panel when logged out. A static flag
 * and a delayed handler message make the back key exit only when pressed twice.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vellazo.sdk.statitistics.GFAgent;

import java.io.File;
import java.util.ArrayList;

public class Forum extends Activity {
	
	/**
	 * Static, so it is shared by every instance of this screen and outlives a recreated activity;
	 * it is true only in the window after a first back press.
	 */
	private static boolean exitPending = false;
	private static String cacheName = "cache";
	/**
	 * Replaced by each loadForums branch and set to null for logged-out favorites, which is why
	 * the theme methods test for null before refreshing an adapter.
	 */
	ArrayList forums = new ArrayList();
	Dialog progressDialog;
	TextView progressText;
	RadioButton hotRadio;
	RadioButton favRadio;
	RadioButton allRadio;
	ForumListAdapter hotAdapter;
	AllForumListAdapter allAdapter;
	ListView forumListView;
	ExpandableListView forumExpList;
	RadioGroup boardGroup;
	TextView loginStateText;
	// Resets the pending exit flag once the delay has passed
	Handler handler = new ForumHandler(this);
	/**
	 * Created anew in each onResume, so it is null until the first onResume; only the favorite
	 * branches of loadForums read it.
	 */
	LoginStatusStore session;
	LinearLayout mainPanel;
	LinearLayout loginPanel;
	LinearLayout headToolLayout;
	LinearLayout headBlock;
	LinearLayout bodyLayout;
	ImageView logoImage;
	View shadowLine;
	Button loginButton;
	ImageView unloginImage;
	/**
	 * Both flags are reset to false in onResume; exitOnDestroy is set true only by the second back
	 * press.
	 */
	Boolean finishOnPause;
	Boolean exitOnDestroy;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 100 returning OK reloads favorites only when that tab is checked; reload is
		// false, so an existing favforum.xml is used instead of the server.
		if (resultCode == RESULT_OK) {
			if (requestCode == 100) {
				if (this.boardGroup.getCheckedRadioButtonId() == R.id.favboard) {
					mainPanel.setVisibility(View.VISIBLE);
					loginPanel.setVisibility(View.GONE);
					this.loadForums("fav", false);
				}
			}
		}
	}

	@Override
   	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.forum);
        
        // The agent is initialized here before the onPause and onResume reporting calls below use
        // it.
        GFAgent.init(this);
		GFAgent.setReportUncaughtExceptions(true);
        
        exitOnDestroy = false;
        finishOnPause = false;

        // Create dialog
        progressDialog = new Dialog(this, R.style.theme_dialog_alert);
		// Both dialog layouts must contain a view with id message, or progressText would be null
		// when loadForums sets its text.
		if (BbsUtils.isNightStyle(this)) {
			progressDialog.setContentView(R.layout.progressdialog_layout_night);
		} else {
			progressDialog.setContentView(R.layout.progressdialog_layout);
		}
        progressDialog.setCancelable(true);
        progressText = (TextView)progressDialog.findViewById(R.id.message);
        
        hotRadio = (RadioButton)this.findViewById(R.id.hotboard);
        favRadio = (RadioButton)this.findViewById(R.id.favboard);
        allRadio = (RadioButton)this.findViewById(R.id.allboard);
        forumListView = (ListView)this.findViewById(R.id.forum_listView);
        forumExpList = (ExpandableListView)this.findViewById(R.id.forum_exlist);
        boardGroup = (RadioGroup)this.findViewById(R.id.groupboard);
		loginStateText = (TextView) this.findViewById(R.id.loginstate);
		mainPanel = (LinearLayout)this.findViewById(R.id.main_panel);
		loginPanel = (LinearLayout)this.findViewById(R.id.login_panel);
		headToolLayout = (LinearLayout)this.findViewById(R.id.ll_main_head_tool);
		headBlock = (LinearLayout)this.findViewById(R.id.ll_head_block);
		logoImage = (ImageView)this.findViewById(R.id.head_logo_pic);
		bodyLayout = (LinearLayout)this.findViewById(R.id.ll_main_body);
		shadowLine = this.findViewById(R.id.head_shadow_line);
		loginButton = (Button)this.findViewById(R.id.head_btn_login);
		unloginImage = (ImageView)this.findViewById(R.id.unlogin_pic);
		// Load forums

		this.loadForums("hot", false);
		// The hot load just above runs before onResume creates the session; it works only because
		// boardType.equals("fav") short-circuits before session is read.
		mainPanel.setVisibility(View.VISIBLE);
		loginPanel.setVisibility(View.GONE);
		
		this.boardGroup.setOnCheckedChangeListener(new ForumCheckedChangeListener(this));

		loginButton.setOnClickListener(new ForumLoginClickListener(this));
	}

	/** Called when the activity is destroyed. */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (exitOnDestroy) {
			// Ends the whole process, not just this activity, after an exit confirmed by a second
			// back press.
			System.exit(0);
		}
	}

	/** On key down */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: the first press sets the flag and shows the hint; a second press within
			// 3000 ms clears the cache and finishes; after the delay the flag is cleared, so the
			// next press only shows the hint again.
			if(exitPending) {
				BbsUtils.clearCache(this);
				finish();
				// Set after finish() because onDestroy runs later, once this key handler has
				// returned, so the flag is already true when checked.
				exitOnDestroy = true;
			} else {
				exitPending = true;
				String exitHint = this.getResources().getText(R.string.press_exit).toString();
				BbsUtils.showToast(this, exitHint);
				// Message 88, delivered 3000 ms later, is what closes the exit window.
				handler.sendEmptyMessageDelayed(88, 3000);				
			}
		} else {
			// Keys other than back keep the platform's default handling and its return value.
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	protected void onPause(){
		super.onPause();
		GFAgent.onPause(this);
        if (finishOnPause) {
			finish();
		}
    }

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		GFAgent.onResume(this);
		// Cleared on every resume so an exit requested earlier cannot end the process on a later
		// destroy.
		exitOnDestroy = false;
		finishOnPause = false;
		session = new LoginStatusStore(getApplicationContext());
		loginStateText = (TextView) this.findViewById(R.id.loginstate);
		// Only the favorites tab depends on login; the other tabs keep their panel visibility
		// whatever the session state.
		if (session.isLoggedIn()) {
			loginButton.setVisibility(View.GONE);
			loginStateText.setVisibility(View.VISIBLE);
			loginStateText.setText(session.getShareUsername());
			if (this.boardGroup.getCheckedRadioButtonId() == R.id.favboard) {
				mainPanel.setVisibility(View.VISIBLE);
				loginPanel.setVisibility(View.GONE);
			}
		} else {
			loginButton.setVisibility(View.VISIBLE);
			loginStateText.setVisibility(View.GONE);
			if (this.boardGroup.getCheckedRadioButtonId() == R.id.favboard) {
				mainPanel.setVisibility(View.GONE);
				loginPanel.setVisibility(View.VISIBLE);
			}
		}
		// When the current tab name is this literal, resume returns before re-applying the theme.
		if (MainTabs.currentTabName == "社区") {
			return;
		}
		if (BbsUtils.isNightStyle(this)) {
			applyNightTheme();
		} else {
			applyDayTheme();
		}
	}
	
	void loadForums(String boardType, Boolean reload) {
		// If load failed, will return from here
		if (!BbsUtils.ensureNetwork(this)) {
			return;
		}
		// Load from cache first, if the file exist, and not reload
		if (boardType.equals("hot") && !reload &&
				(new File(this.getFilesDir().getPath(), "hotforum.xml")).exists()) {
			// Branch order matters: a logged-out favorites request is caught before the favorites
			// cache check, so a cached favforum.xml is not shown after logout; reload true skips
			// every cache branch and goes to the server.
			forums = BbsUtils.loadHotForums(this, true);
			showForums(forums, boardType);
		} else if (boardType.equals("fav") && !session.isLoggedIn()) {
			// A null list makes showForums leave the current adapter and list visibility as they
			// are and only re-apply the theme.
			forums = null;
			showForums(forums, boardType);
		} else if (boardType.equals("fav") && !reload &&
				(new File(this.getFilesDir().getPath(), "favforum.xml")).exists()) {
			forums = BbsUtils.loadFavoriteForums(this, null, true);
			showForums(forums, boardType);
		} else if (boardType.equals("all") && !reload &&
				(new File(this.getFilesDir().getPath(), "allforum.xml")).exists()) {
			forums = BbsUtils.loadForumList(this, true);
			showForums(forums, boardType);
		} else {
			// Else, connect server
			progressDialog.show();
			// The dialog is cancelable, and a new key listener is attached on each server load;
			// the thread gets this activity and the board type.
			progressText.setText("正在加载...");
			progressDialog.setOnKeyListener(new ForumKeyListener(this));
			ForumLoadThread thread = new ForumLoadThread(this, boardType);
			thread.start();
		}
     }

	void showForums(ArrayList forumList, String boardType) {
		// draw the UI
		if (forumList != null) {
			// Only one of the two list views is visible at a time, chosen by board type.
			if (boardType.equals("all")) {
				allAdapter = new AllForumListAdapter (this, forumList);
				forumExpList.setAdapter(allAdapter);
				forumExpList.setVisibility(View.VISIBLE);
				forumListView.setVisibility(View.GONE);
			} else {
				hotAdapter = new ForumListAdapter(this, forumList);
				forumListView.setAdapter(hotAdapter);
				forumListView.setVisibility(View.VISIBLE);
				forumExpList.setVisibility(View.GONE);
			}
		}
		if (BbsUtils.isNightStyle(this)) {
			applyNightTheme();
		} else {
			applyDayTheme();
		}
		// New click listeners are attached on every call, replacing the ones set before.
		forumListView.setOnItemClickListener(new ForumItemClickListener(this));
		forumExpList.setOnChildClickListener(new ForumChildClickListener(this));
	}
	
	// 消息88：退出提示过期，清除待退出标记
	static void clearExitPending() {
		exitPending = false;
	}
	
	private void applyNightTheme() {
		BbsUtils.enableNightStyle(this);
		headBlock.setBackgroundResource(R.drawable.title_bar_bg_night);
		headToolLayout.setBackgroundResource(R.drawable.ab_bottom_bg_night);
		// The same dark background goes on the body and both panels so switching panels shows no
		// color change.
		bodyLayout.setBackgroundColor(Color.parseColor("#292c31"));
		loginPanel.setBackgroundColor(Color.parseColor("#292c31"));
		mainPanel.setBackgroundColor(Color.parseColor("#292c31"));
		logoImage.setImageResource(R.drawable.head_logo_night);
		// parseColor reads #AARRGGBB, so AA gives this gray partial transparency.
		loginStateText.setTextColor(Color.parseColor("#AA999999"));
		//changeShadowLineBgResource
		shadowLine.setBackgroundResource(R.drawable.head_pic_shadow_bg_night_xml);
		//changeLoginBtnLayoutBgResource
		loginButton.setBackgroundResource(R.drawable.orange_button_login_bg_night);
		loginButton.setTextColor(Color.parseColor("#AA999999"));
		//changeLoginPicResource
		unloginImage.setImageResource(R.drawable.unlogin_night);

		XmlResourceParser parser = getResources().getXml(R.drawable.color_radiobutton_night);
		ColorStateList csl;
		try {
			// If parsing throws, the radio buttons keep their earlier text colors; the parser is
			// closed on both paths.
			csl = ColorStateList.createFromXml(getResources(), parser);
			hotRadio.setTextColor(csl);
			favRadio.setTextColor(csl);
			allRadio.setTextColor(csl);
		} catch (Exception e) {
		}
		parser.close();

		hotRadio.setBackgroundResource(R.drawable.head_tool_bg_night);
		favRadio.setBackgroundResource(R.drawable.head_tool_bg_night);
		allRadio.setBackgroundResource(R.drawable.head_tool_bg_night);
		// With no forums loaded there is no adapter content to refresh, so only the static styling
		// is applied.
		if (forums == null || forums.size() == 0) {
			return;
		}
		// The allboard tab refreshes the expandable adapter; the hot and favorite tabs share the
		// other adapter.
		if (boardGroup.getCheckedRadioButtonId() == R.id.allboard) {
			// 加载线程可能先写入 forums，适配器在 showForums 中才建立
			if (allAdapter != null) allAdapter.notifyDataSetChanged();
		} else {
			// 加载线程可能先写入 forums，适配器在 showForums 中才建立
			if (hotAdapter != null) hotAdapter.notifyDataSetChanged();
		}

	}
	
	private void applyDayTheme() {
		// Mirrors applyNightTheme step by step with the day resources, so a change to one theme
		// normally needs the same change in the other.
		BbsUtils.disableNightStyle(this);
		headBlock.setBackgroundResource(R.drawable.title_bar_bg);
		headToolLayout.setBackgroundResource(R.drawable.ab_bottom_bg);
		bodyLayout.setBackgroundColor(Color.parseColor("#FAFAFA"));
		loginPanel.setBackgroundColor(Color.parseColor("#FAFAFA"));
		mainPanel.setBackgroundColor(Color.parseColor("#FAFAFA"));
		logoImage.setImageResource(R.drawable.head_logo);
		loginStateText.setTextColor(Color.parseColor("#FFFFFF"));
		//changeShadowLineBgResource
		shadowLine.setBackgroundResource(R.drawable.head_pic_shadow_bg_xml);
		//changeLoginBtnLayoutBgResource
		loginButton.setBackgroundResource(R.drawable.orange_button_login_bg);
		loginButton.setTextColor(Color.parseColor("#FFFFFF"));
		//changeLoginPicResource
		unloginImage.setImageResource(R.drawable.unlogin);

		XmlResourceParser parser = getResources().getXml(R.drawable.color_radiobutton);
		ColorStateList csl;
		try {
			csl = ColorStateList.createFromXml(getResources(), parser);
			hotRadio.setTextColor(csl);
			favRadio.setTextColor(csl);
			allRadio.setTextColor(csl);
		} catch (Exception e) {
		}
		parser.close();
		hotRadio.setBackgroundResource(R.drawable.head_tool_bg);
		favRadio.setBackgroundResource(R.drawable.head_tool_bg);
		allRadio.setBackgroundResource(R.drawable.head_tool_bg);
		// Same guard as the night theme: a null or empty list skips the adapter refresh.
		if (forums == null || forums.size() == 0) {
			return;
		}
		if (boardGroup.getCheckedRadioButtonId() == R.id.allboard) {
			// 加载线程可能先写入 forums，适配器在 showForums 中才建立
			if (allAdapter != null) allAdapter.notifyDataSetChanged();
		} else {
			// 加载线程可能先写入 forums，适配器在 showForums 中才建立
			if (hotAdapter != null) hotAdapter.notifyDataSetChanged();
		}
	}
}
