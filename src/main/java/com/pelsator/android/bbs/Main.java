/*
 * Main screen: a row of radio-button tabs above a ViewPager of list pages, built from
 * comma-separated tab names and ids read through BbsUtils, with fallbacks when none are stored.
 * onCreate finds the views, offers an upgrade dialog when the version code stored in the "version"
 * preferences exceeds the installed one, and calls buildTabs. buildTabs sizes and creates the
 * tabs, inflates one page per tab, wires the adapter and the page and tab listeners, and applies
 * the day or night theme. onActivityResult rebuilds everything the same way after request 1001.
 * Leaving takes two back presses; the second clears the cache, finishes, and makes onDestroy end
 * the process.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vellazo.sdk.statitistics.GFAgent;

import java.util.ArrayList;

public class Main extends Activity
{
	
	Dialog progressDialog;
	TextView messageView;
	
	/**
	 * Static, so its state outlives this instance. This class only ever sets it to true, and
	 * exitHandler is sent a delayed message each time it is set.
	 */
	static boolean exitPending = false;
	static Handler exitHandler = new MainHandler();
	private static String prefsName = "version";
	
	TextView loginStateText;
	LoginStatusStore userStore;
	
	int indicatorOffset;
	RadioGroup tabGroup;
	LinearLayout headToolBar;
	LinearLayout headBlock;
	LinearLayout bodyLayout;
	ImageView headLogo;
	View headShadow;
	Button loginButton;
	ImageView tabLine;
	ViewGroup.LayoutParams tabLineParams;
	ImageView toolBottomLine;
	ImageView toolLeftLine;
	int screenWidth;
	HorizontalScrollView tabScroller;
	/**
	 * Pixel width of one tab; it also sets the tab line width and scales tab offsets.
	 */
	int tabWidth;
	/**
	 * Pixel x offset of the checked tab, as computed by currentTabOffset.
	 */
	float tabOffset;

	ImageView addButton;
	
	Adapter_MainViewPager pagerAdapter;
	ViewPager mainPager;
	ArrayList pageViews;
	Class_MyListView listView;

	ArrayList cachedViews = new ArrayList();
	ArrayList cachedLists = new ArrayList();
	/**
	 * Boxed Booleans that onPause and onDestroy unbox, so they must be assigned before those run,
	 * as onCreate does.
	 */
	Boolean pendingFinish;
	Boolean exitOnDestroy;

	String[] tabTitles;
	String[] tabIds;
	
	private void buildTabs()
	{
		// With five or more tabs, each tab is a fifth of the screen minus 10 px, so the row grows
		// wider than the screen. With fewer tabs, they share the screen width minus 60 dp. For
		// example, on a 1080 px screen with 3 tabs and dpToPx giving 180, each tab is (1080 - 180)
		// / 3 = 300 px; with 6 tabs, each is 1080 / 5 - 10 = 206 px.
		if (tabTitles.length >= 5)
			tabWidth = screenWidth / 5 - 10;
		else
			tabWidth = (screenWidth - BbsUtils.dpToPx(Main.this, 60)) / tabTitles.length;
			
		for (int i = 0; i < tabTitles.length; i++)
		{
			RadioButton tabButton = new RadioButton(this);

			tabButton.setGravity(Gravity.CENTER);
			tabButton.setButtonDrawable(android.R.color.transparent);
			tabButton.setPadding(5, 0, 5, 0);
			tabButton.setText(tabTitles[i].toString());
			tabButton.setTextSize(16);

			// The text colour list is parsed again for each tab. A parse failure is swallowed,
			// leaving that tab's default colour, and the parser is closed either way.
			XmlResourceParser xpp = getResources().getXml(R.drawable.color_radiobutton);
			try
			{
				ColorStateList csl = ColorStateList.createFromXml(getResources(), xpp);
				tabButton.setTextColor(csl);
			}
			catch (Exception ex)
			{
			}
			xpp.close();

			tabButton.setBackgroundResource(R.drawable.radiobtn_selector);
			// The view id is the tab's index, tying each tab to the page at the same position.
			// Only tab 0 starts checked.
			tabButton.setId(i);

			if (i == 0)
				tabButton.setChecked(true);

			LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.FILL_PARENT);
			ViewGroup.LayoutParams groupParams = new ViewGroup.LayoutParams(tabParams);
			tabGroup.addView(tabButton, groupParams);
		}

		// Runs after the tabs are added so currentTabOffset finds the checked tab. Right after a
		// build that is tab 0, so the result is 0.
		tabOffset = currentTabOffset();

		pageViews = new ArrayList();
		int listViewCount = 0;
		
		// One page is inflated per tab. listView is overwritten on each pass and ends up holding
		// the last page's list.
		while (listViewCount < tabTitles.length)
		{
			LayoutInflater inflater = getLayoutInflater();
			View pageview = inflater.inflate(R.layout.main_viewpager_layout, null);

			listView = (Class_MyListView) pageview.findViewById(R.id.main_listview);
			pageViews.add(pageview);

			listViewCount++;
		}
		
		// Pages and tabIds are passed in the same index order as the tabs.
		pagerAdapter = new Adapter_MainViewPager(this, pageViews, tabIds);

		mainPager = (Class_MainViewPager) findViewById(R.id.mainpager);
		mainPager.setAdapter(pagerAdapter);
		
		
		// The theme is applied only after the tabs exist, because both theme methods restyle every
		// tab and size tabLine from tabWidth.
		if (BbsUtils.isNightStyle(this)) {
			applyNightTheme();
		} else {
			applyDayTheme();
		}

		mainPager.setOnPageChangeListener(new MainPageChangeListener(this));

		tabGroup.setOnCheckedChangeListener(new MainCheckedChangeListener(this));

	}

	/**
	 * Returns tabWidth times the index of the first checked tab, or 0 when none is checked. For
	 * example, tabWidth 300 with tab 2 checked gives 600.
	 */
	final float currentTabOffset()
	{		

		float result = 0;
		for (int i = 0; i <= tabGroup.getChildCount() - 1; i++)
		{
			RadioButton selectedTab = (RadioButton) tabGroup.getChildAt(i);
			if (selectedTab.isChecked())
			{
				result = tabWidth * i;
				break;
			}
		}

		return result;
	}
	
	private void applyNightTheme() {
		BbsUtils.enableNightStyle(Main.this);
		
		headBlock.setBackgroundResource(R.drawable.title_bar_bg_night);
		headToolBar.setBackgroundResource(R.drawable.ab_bottom_bg_night);
		bodyLayout.setBackgroundColor(Color.parseColor("#292c31"));
		headLogo.setImageResource(R.drawable.head_logo_night);
		loginStateText.setTextColor(Color.parseColor("#AA999999"));
		headShadow.setBackgroundResource(R.drawable.head_pic_shadow_bg_night_xml);
		loginButton.setBackgroundResource(R.drawable.orange_button_login_bg_night);
		loginButton.setTextColor(Color.parseColor("#AA999999"));
		toolBottomLine.setBackgroundColor(Color.parseColor("#4F5156"));
		toolLeftLine.setBackgroundColor(Color.parseColor("#4F5156"));
		addButton.setBackgroundResource(R.drawable.main_tool_bg_night_xml);
		addButton.setImageResource(R.drawable.tabbar2_add_normal_night);
		
		for (int i = 0; i <= tabGroup.getChildCount() - 1; i++)
		{
			RadioButton selectedTab = (RadioButton) tabGroup.getChildAt(i);
			XmlResourceParser xpp = getResources().getXml(R.drawable.color_radiobutton_night);
			try
			{
				ColorStateList csl = ColorStateList.createFromXml(getResources(), xpp);
				selectedTab.setTextColor(csl);
			}
			catch (Exception ex)
			{
			}
			xpp.close();

			selectedTab.setBackgroundResource(R.drawable.radiobtn_selector_night);
		}
		
		// The tab line is 4 dp tall and exactly one tab wide.
		tabLineParams = tabLine.getLayoutParams();
		tabLineParams.height = BbsUtils.dpToPx(this, 4);
		tabLineParams.width = tabWidth;
		tabLine.setLayoutParams(tabLineParams);
		tabLine.setBackgroundColor(Color.parseColor("#663300"));
	}
	
	private void applyDayTheme() {
		BbsUtils.disableNightStyle(Main.this);
		
		headBlock.setBackgroundResource(R.drawable.title_bar_bg);
		headToolBar.setBackgroundResource(R.drawable.ab_bottom_bg);
		bodyLayout.setBackgroundColor(Color.parseColor("#FAFAFA"));
		headLogo.setImageResource(R.drawable.head_logo);
		loginStateText.setTextColor(Color.parseColor("#FFFFFF"));
		headShadow.setBackgroundResource(R.drawable.head_pic_shadow_bg_xml);
		loginButton.setBackgroundResource(R.drawable.orange_button_login_bg);
		loginButton.setTextColor(Color.parseColor("#FFFFFF"));
		toolBottomLine.setBackgroundColor(Color.parseColor("#CBCBCB"));
		toolLeftLine.setBackgroundColor(Color.parseColor("#CBCBCB"));
		addButton.setBackgroundResource(R.drawable.main_tool_bg_xml);
		addButton.setImageResource(R.drawable.tabbar2_add_normal);
		
		for (int i = 0; i <= tabGroup.getChildCount() - 1; i++)
		{
			RadioButton selectedTab = (RadioButton) tabGroup.getChildAt(i);
			XmlResourceParser xpp = getResources().getXml(R.drawable.color_radiobutton);
			try
			{
				ColorStateList csl = ColorStateList.createFromXml(getResources(), xpp);
				selectedTab.setTextColor(csl);
			}
			catch (Exception ex)
			{
			}
			xpp.close();

			selectedTab.setBackgroundResource(R.drawable.radiobtn_selector);
		}
		
		tabLineParams = tabLine.getLayoutParams();
		tabLineParams.height = BbsUtils.dpToPx(this, 4);
		tabLineParams.width = tabWidth;
		tabLine.setLayoutParams(tabLineParams);
		tabLine.setBackgroundColor(Color.parseColor("#FF9900"));
	}

	// Rebuilds the tabs from the stored tab settings when request 1001 returns OK
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (resultCode)
		{
			case RESULT_OK:
				if (requestCode == 1001)
				{
					String tabNames = BbsUtils.getNowTabNames(Main.this);
					String tabIds = BbsUtils.getNowTabIds(Main.this);

					// These are the same fallbacks onCreate uses, giving a single default tab when
					// nothing is stored.
					if (tabIds == null)
						tabIds = "929";
					if (tabNames == null)
						tabNames = "头条";

					// Splitting on commas pairs names and ids by position, so the n-th name
					// belongs to the n-th id.
					String[] newTabTitles = tabNames.split(",");
					String[] newTabIds = tabIds.split(",");
					tabTitles = newTabTitles;
					this.tabIds = newTabIds;

					// The old tabs are removed first because buildTabs adds to tabGroup and
					// currentTabOffset scans all of its children.
					tabGroup.removeAllViews();
					buildTabs();

					AnimationSet animationSet = new AnimationSet(true);
					// Slides the tab line from tabOffset back to x = 0 over 100 ms and keeps the
					// end position, leaving it under tab 0, which buildTabs checked.
					TranslateAnimation translateAnimation = new TranslateAnimation(tabOffset, 0, 0, 0);
					animationSet.addAnimation(translateAnimation);
					animationSet.setFillAfter(true);
					animationSet.setDuration(100);
					tabLine.startAnimation(animationSet);

					break;
				}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		GFAgent.init(this);
		GFAgent.setReportUncaughtExceptions(true);

		overridePendingTransition(R.anim.push_left_in, R.anim.hold); // sliding in

		exitOnDestroy = false;
		pendingFinish = false;
		
		progressDialog = new Dialog(this, R.style.theme_dialog_alert);
		
		if (BbsUtils.isNightStyle(this)) {
        	progressDialog.setContentView(R.layout.progressdialog_layout_night);
        } else {
        	progressDialog.setContentView(R.layout.progressdialog_layout);
        }
		
		progressDialog.setCancelable(true);
		messageView = (TextView) progressDialog.findViewById(R.id.message);
		
		headToolBar = (LinearLayout) findViewById(R.id.ll_main_head_tool);
		headBlock = (LinearLayout) findViewById(R.id.ll_head_block);
		bodyLayout = (LinearLayout) findViewById(R.id.ll_main_body);
		headLogo = (ImageView) findViewById(R.id.head_logo_pic);
		headShadow = (View) findViewById(R.id.head_shadow_line);
		tabGroup = (RadioGroup) findViewById(R.id.groupradio);
		loginStateText = (TextView) findViewById(R.id.loginstate);
		loginButton = (Button) findViewById(R.id.head_btn_login);
		toolBottomLine = (ImageView) findViewById(R.id.maintoolbottomline);
		toolLeftLine = (ImageView) findViewById(R.id.maintoolleftline);
		tabLine = (ImageView) findViewById(R.id.maintabline);
		tabScroller = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		addButton = (ImageView) findViewById(R.id.btnorder);

		// Screen width in pixels. It must be read before buildTabs, which divides it among the
		// tabs.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		SharedPreferences share = getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		// The stored code is a string parsed as an int, and Integer.parseInt throws on a
		// non-numeric value. The dialog appears only when the stored code is greater than the
		// installed version code.
		String vc = share.getString("vcode", null);
		if (vc != null)
		{
			int vcs = Integer.parseInt(vc);
			if (BbsUtils.getVersionCode(this) < vcs)
			{
				final String vn = share.getString("vname", null);
				final String vi = share.getString("vinfo", null);
				CharSequence title = null;
				CharSequence message = null;

				// title first serves as the app-name line of the message, then is replaced by the
				// dialog title.
				title = "软件名称：示例社区";
				message = title + "\n当前版本：" + BbsUtils.getVersionName(this);
				message += "\n最新版本：" + vn;
				message = message + "\n更新内容：" + vi;
				title = "软件升级";

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(message).setTitle(title);
				builder.setPositiveButton("确认", new MainUpdateConfirmListener(this));
				builder.setNegativeButton("取消", new MainUpdateCancelListener(this));
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		}

		String tabNames = BbsUtils.getNowTabNames(Main.this);
		String tabIds = BbsUtils.getNowTabIds(Main.this);
		String[] tabTitlesTemp;
		String[] tabIdsTemp;
		if (tabIds == null)
			tabIds = "929";

		if (tabNames == null)
			tabNames = "头条";

		tabTitlesTemp = tabNames.split(",");
		tabIdsTemp = tabIds.split(",");

		tabTitles = tabTitlesTemp;
		this.tabIds = tabIdsTemp;

		buildTabs();

		addButton.setOnClickListener(new MainCustomizeClickListener(this));

		loginButton.setOnClickListener(new MainLoginClickListener(this));

		if (!BbsUtils.ensureNetwork(this))
		{
		}
		
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// System.exit(0) runs after super.onDestroy and ends the whole process. It is reached only
		// when the second back press set exitOnDestroy.
		if (exitOnDestroy)
		{
			System.exit(0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = true;
		
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// A second press while exitPending is still set clears the cache and finishes,
			// flagging the process to exit in onDestroy. The first press only shows the
			// press-again toast.
			if (exitPending)
			{
				BbsUtils.clearCache(this);
				this.finish();
				exitOnDestroy = true;
			}
			else
			{
				exitPending = true;
				BbsUtils.showToast(Main.this, this.getResources().getText(R.string.press_exit).toString());
				// Message 88 reaches exitHandler after 3000 ms.
				exitHandler.sendEmptyMessageDelayed(88, 3000);
			}
		}
		else
		{
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		GFAgent.onPause(this);
		// When pendingFinish is set, leaving the foreground also finishes the activity. onCreate
		// and onResume both reset it to false.
		if (this.pendingFinish)
			this.finish();
    }

	@Override
	public void onResume()
	{
		super.onResume();
		GFAgent.onResume(this);
		// Resetting on each resume cancels an exit-on-destroy or finish flag left over from before
		// the activity went to the background.
		exitOnDestroy = false;
		pendingFinish = false;

		// Login state is re-read on every resume. A logged-in user sees their username in place of
		// the login button; otherwise the button shows and the text is hidden.
		userStore = new LoginStatusStore(getApplicationContext());
		loginStateText = (TextView) findViewById(R.id.loginstate);
		if (userStore.isLoggedIn())
		{
			loginButton.setVisibility(View.GONE);
			loginStateText.setVisibility(View.VISIBLE);
			loginStateText.setText(userStore.getShareUsername());
		}
		else
		{
			loginButton.setVisibility(View.VISIBLE);
			loginStateText.setVisibility(View.GONE);
		}
		
		// The theme is applied again on resume depending on MainTabs.currentTabName; buildTabs
		// already applied it once when the activity was created.
		if(MainTabs.currentTabName != "首页"){
			if (BbsUtils.isNightStyle(this)) {
				applyNightTheme();
			} else {
				applyDayTheme();
			}
		}
		
	}

}
