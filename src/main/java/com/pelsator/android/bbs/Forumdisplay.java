/*
 * An Android screen that lists the threads of one forum, identified by the fid and name passed in
 * the starting intent. It also offers a slide-down panel for sort order, keyword search and
 * favoriting. Loading runs on worker threads (KeywordLoadThread, NextPageLoadThread,
 * FavoriteThread), each handed this activity, while a shared Dialog shows progress. The static
 * showForumList then builds a ThreadListAdapter from forumList and wires the list's listeners.
 * Favorite state is not held in memory: isFavorite re-reads the local favforum.xml on every call.
 * The night and day theme methods recolor every view and are re-run after each successful load, so
 * the list footer and adapter pick up the current colors.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vellazo.sdk.statitistics.GFAgent;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * @see android.app.Activity
 */
public class Forumdisplay extends Activity{
	/**
	 * Rows of the thread list as HashMaps; showForumList reads the "itemForumname" key from the
	 * first row. A null or empty list is treated as a failed load.
	 */
	ArrayList forumList = new ArrayList();
	ArrayList pendingList = new ArrayList();
	ArrayList selectedList = new ArrayList();
	Handler handler = new ForumdisplayHandler(this);
	/**
	 * Name of the private SharedPreferences file, read in onCreate for the comma-separated
	 * "infofids" value.
	 */
	static String prefsName = "gxskysetup";

	/**
	 * One progress dialog shared by list loading, paging and favoriting. Each caller sets its own
	 * text and key listener before starting its thread.
	 */
	Dialog pd;
	TextView progressText;

	//switch menu  申明控件
	LinearLayout menupanel;
	LinearLayout ll_head_block;		//[night] title bg
	LinearLayout ll_main_body;
	TextView head_logo_text;			//[night] logo text
	LinearLayout ll_main_head_tool;		//[night] list bottom bg
	View head_shadow_line;			//[night] bottom shadow 

	ImageView menubutton ;
	Button backbutton ;  //标题bar中的“返回”按钮
	Button postnewbutton ;
	TextView footerMaxpage;
	TextView footerPage;
	TextView forumnameview ;
	TextView footertext;
	Class_MyListView lv;
	View footerlayout;
	LinearLayout ll_list_footer;
	Button submit;
	ImageView btn_fav;

	//RadioGroup
	RadioGroup orderGroup;
	RadioButton orderByPostRadio;
	RadioButton orderByTimeRadio;

	int pageno;
	String forumfid;
	String fname;
	LoginStatusStore session;
	ThreadListAdapter adapter;

	//Animation for switch menu
	Animation showAnim ;
	Animation hideAnim ;
	boolean menuShow ;
	LinearLayout orderMenu1;
	LinearLayout orderMenu2;

	//searchmenu
	TextView order_header;
	TextView search_header;
	TextView favheader;
	
	EditText search_key;
	ImageView sepline;

	//设置收藏的文件名
	private static final String savefilename = "favforum.xml";
	/**
	 * Set by isFavorite to the favorite id paired with this forum's fid. It is left unchanged when
	 * the forum is not found.
	 */
	String favfid;
	// 收藏/取消收藏的服务器返回结果
	ArrayList favoriteResult;
	// 排序方式："" 按回复，"dateline" 按发帖时间
	String orderBy = "";

	/**
	 * Builds the favorite button's state drawable from an array of three drawable ids.
	 */
	StateDrawableView modeView;
	
	//save the kw
	String searchKeyword;
	
	/**
	 * @see android.app.Activity
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 1 is passed back up with setResult before finishing, so the calling screen can
		// close in turn; menu item 4 sends the same code. The requestCode is ignored.
		if(resultCode == 1){
			setResult(1, new Intent());
			finish();
			overridePendingTransition(R.anim.hold, R.anim.push_left_out);
		}
		// Result 2 reloads the unfiltered list. This check is separate from the one above, so each
		// code is handled on its own.
		if (resultCode == 2) {
			loadForumData("");
		}
	}
	
	/**
	 * @see android.app.Activity
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forumdisplay);	//show the layout then do the other
		GFAgent.init(this);
		GFAgent.setReportUncaughtExceptions(true);
		Forumdisplay.this.overridePendingTransition(R.anim.push_left_in, R.anim.hold);

		ll_head_block = (LinearLayout)findViewById(R.id.ll_head_block);
		ll_main_body = (LinearLayout)findViewById(R.id.ll_main_body);
		head_logo_text = (TextView)findViewById(R.id.head_logo_text);
		ll_main_head_tool = (LinearLayout)findViewById(R.id.ll_main_head_tool);
		head_shadow_line = findViewById(R.id.head_shadow_line);
		
		// progressdialog
		pd = new Dialog(this, R.style.theme_dialog_alert);
		
		//judge [night/day] progressdialog
		if(BbsUtils.isNightStyle(this)){
			pd.setContentView(R.layout.progressdialog_layout_night);
		}else{
			pd.setContentView(R.layout.progressdialog_layout);
		}
		pd.setCancelable(true);
		progressText = (TextView) pd.findViewById(R.id.message);

		// 判断登陆状态
		session = new LoginStatusStore(getApplicationContext());
		Intent intent = getIntent();
		// Later code calls forumfid.equals and fname.equals, so the intent must carry both extras.
		// An empty forumname is replaced from the first loaded row.
		forumfid = intent.getStringExtra("forumfid");
		fname = intent.getStringExtra("forumname");
		backbutton = (Button)findViewById(R.id.back);
		postnewbutton = (Button)findViewById(R.id.postnew);
		menubutton =(ImageView)findViewById(R.id.btn_forum_menu);
		menupanel =(LinearLayout)findViewById(R.id.menu_panel);

		// lv
		lv = (Class_MyListView) findViewById(R.id.forumdisplay_listView);
		// 1.改造listview的foot
		footerlayout = LayoutInflater.from(this).inflate(R.layout.forumdisplay_footer,null);
		// The footer is attached here, before showForumList installs any adapter on the list.
		lv.addFooterView(footerlayout); 
		footerMaxpage =	(TextView) footerlayout.findViewById(R.id.footerMaxpage);
		footerPage = (TextView) footerlayout.findViewById(R.id.footerPage);
		footertext = (TextView) footerlayout.findViewById(R.id.footer_text);
		ll_list_footer = (LinearLayout)footerlayout.findViewById(R.id.ll_list_footer);
		forumnameview = (TextView) findViewById(R.id.forumname);  
		forumnameview.setText(fname);
		
		//find the controler of menupanel
		orderMenu1 = (LinearLayout)findViewById(R.id.ll_menu1);
		orderMenu2 = (LinearLayout)findViewById(R.id.ll_menu2);
		orderGroup = (RadioGroup)findViewById(R.id.group_order);
		orderByPostRadio = (RadioButton)findViewById(R.id.radio_orderbypost);
		orderByTimeRadio = (RadioButton)findViewById(R.id.radio_orderbytime);
		
		//txt header of MenuPanel
		order_header = (TextView)findViewById(R.id.menu_order_text);  
		search_header = (TextView)findViewById(R.id.menu_search_text);  
		favheader = (TextView)findViewById(R.id.menu_fav_text);

		//edittext
		search_key = (EditText)findViewById(R.id.menu_search_key);
		submit = (Button)findViewById(R.id.menu_search_submit);
		sepline = (ImageView) findViewById(R.id.sep_line);

		//set the data to postlist
		loadForumData("");
		
		// 修改收藏显示
		if(isFavorite()){
			favheader.setText("取消收藏");
		}else{
			favheader.setText("收藏本板");
		}
		
		// 修改收藏按钮样式
		btn_fav = (ImageView) findViewById(R.id.favBtnForum);
		modeView = new StateDrawableView(this, Forumdisplay.this);
		if (isFavorite()){
			// Both states use the same three drawables, with the first and last swapped.
			// applyDayTheme repeats these exact arrays, so a change here must be made there too.
			Integer[] drawableIds = { R.drawable.detail_fav_normal, R.drawable.detail_fav_highlight_normal,	R.drawable.detail_fav_highlight_selected };
			btn_fav.setBackgroundDrawable(modeView.buildStateDrawable(drawableIds));
		} else {
			Integer[] drawableIds = { R.drawable.detail_fav_highlight_selected, R.drawable.detail_fav_highlight_normal,	R.drawable.detail_fav_normal };
			btn_fav.setBackgroundDrawable(modeView.buildStateDrawable(drawableIds));
		}
		
		//refresh the order record
		if(BbsUtils.hasForumOrder(this,forumfid)){
			orderByTimeRadio.setChecked(true);
		}else{
			orderByPostRadio.setChecked(true);
		}
		
		//Animation for switch Menu
		showAnim= new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,-1.0f,Animation.RELATIVE_TO_SELF,0.0f);  
		showAnim.setDuration(500);  

		hideAnim= new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,-1.0f);  
		hideAnim.setDuration(500);
		 
		// menuShow must match the panel's visibility; onKeyDown and showForumList rely on it to
		// collapse the panel.
		menuShow=false;
		menupanel.setVisibility(View.GONE);
		menubutton.setOnClickListener(new ExpanderClickListener(this));

		//click events
		forumnameview.setOnClickListener(new ExpanderButtonClickListener(this)); 
		orderMenu1.setOnClickListener(new OrderMenu1ClickListener(this) );
		orderMenu2.setOnClickListener(new OrderMenu2ClickListener(this) );
		
		orderGroup.setOnCheckedChangeListener(new OrderRadioListener(this)); 
		favheader.setOnClickListener(new FavoriteHeaderClickListener(this));
		btn_fav.setOnClickListener(new FavoriteButtonClickListener(this));
		submit.setOnClickListener(new SearchClickListener(this));
		postnewbutton.setOnClickListener(new NewPostClickListener(this));
		backbutton.setOnClickListener(new CloseActivityClickListener(this));
		
		//[night/day]
		if(BbsUtils.isNightStyle(this)){
			applyNightTheme();
		}else{
			applyDayTheme();
		}

		//判断是否有权限发新帖
		String infofids=this.getSharedPreferences(prefsName, MODE_PRIVATE).getString("infofids", "");
		// Example: "12,34" splits to ["12","34"], and a forumfid of "34" hides the post button.
		// INVISIBLE keeps its space in the title bar. An empty preference splits to [""], so no
		// real fid matches it.
		String[] ids = infofids.split(",");
		for(int i=0;i<=ids.length-1;i++){
			if(forumfid.equals(ids[i].toString()))
				postnewbutton.setVisibility(View.INVISIBLE); 
		}
	}

	/**
	 * @see android.app.Activity
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 2, 3 and 4 are the keys onOptionsItemSelected switches on. onPrepareOptionsMenu
		// rebuilds these items before every display, with item 3's label depending on login.
		menu.add(0, 2, 1, "刷新").setIcon(R.drawable.menu_refresh);
		menu.add(0, 3, 2, "登录").setIcon(R.drawable.ic_menu_laptop);
		menu.add(0, 4, 3, "首页").setIcon(R.drawable.ic_menu_database);
		return true;
	}

	/**
	 * @see android.app.Activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first collapses an open panel and consumes the event. Only a back press with the
		// panel closed finishes the activity with the slide-out transition.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menuShow){
				menuShow = false ;
				menupanel.startAnimation(hideAnim) ;
				menupanel.setVisibility(View.GONE) ;
				menubutton.setImageResource(R.drawable.expander_close);
			} else {
				finish();
				overridePendingTransition(R.anim.hold, R.anim.push_left_out);
			}
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * @see android.app.Activity
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case 2:
			loadForumData("");
			break;
		case 3:
			//点击注销或者登录按钮
			if (session.isLoggedIn()) {
				Context context = Forumdisplay.this;
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("您确定要注销吗？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认",new LogoutConfirmListener(this));
				builder.setNegativeButton("取消",new DismissDialogClickListener(this));
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				Intent intentLogin = new Intent(this, Login.class);
				startActivity(intentLogin);
			}
			break;
		case 4:
			setResult(1, new Intent());
			finish();
			overridePendingTransition(R.anim.hold, R.anim.push_left_out);
			break;
		}
		
		return false;
	}

	/**
	 * @see android.app.Activity
	 */
	@Override
	public void onOptionsMenuClosed(Menu menu) {
	}

	/**
	 * @see android.app.Activity
	 */
	@Override
	protected void onPause() {
		super.onPause();
		GFAgent.onPause(this);
	}

	/**
	 * @see android.app.Activity
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared and rebuilt each time so item 3 tracks the session. That session is
		// refreshed in onResume after a visit to Login.
		if (session.isLoggedIn()) {
			menu.clear();
			menu.add(0, 2, 1, "刷新").setIcon(R.drawable.menu_refresh);
			menu.add(0, 3, 2, "注销").setIcon(R.drawable.ic_menu_contrast);
			menu.add(0, 4, 3, "首页").setIcon(R.drawable.ic_menu_database);
		} else {
			menu.clear();
			menu.add(0, 2, 1, "刷新").setIcon(R.drawable.menu_refresh);
			menu.add(0, 3, 2, "登录").setIcon(R.drawable.ic_menu_laptop);
			menu.add(0, 4, 3, "首页").setIcon(R.drawable.ic_menu_database);
		}
		return true;
	}

	/**
	 * @see android.app.Activity
	 */
	@Override
	public void onResume() {
		super.onResume();
		GFAgent.onResume(this);
		// The session is recreated on resume so a login or logout done on another screen is seen
		// here.
		session = new LoginStatusStore(getApplicationContext());
	}

	/**
	 * search key input
	 * @param kw
	 */
	final void loadForumData(String kw){
		// When ensureNetwork fails, nothing is shown or started. An empty kw requests the plain
		// list, and a non-empty one a keyword search.
		if(BbsUtils.ensureNetwork(this)){
			pd.show();
			progressText.setText("正在加载...");
			pd.setOnKeyListener(new DismissDialogKeyListener(this));
			new KeywordLoadThread(this,kw).start();
		}
	}

	// 数据加载完成后显示帖子列表，失败时提示超时
	static void showForumList(Forumdisplay forumdisplay){
		// A finished load always closes the panel, so the results are not hidden behind it, for
		// example after a search submitted from the panel.
		if (forumdisplay.menuShow){
			forumdisplay.menuShow = false ;
			forumdisplay.menupanel.startAnimation(forumdisplay.hideAnim) ;
			forumdisplay.menupanel.setVisibility(View.GONE) ;
			forumdisplay.menubutton.setImageResource(R.drawable.expander_close);
		}
		// Null and empty both show the timeout toast, and in those cases no adapter is built and
		// no listeners are attached.
		if(forumdisplay.forumList == null){
			BbsUtils.showToast(forumdisplay.getApplicationContext(), "网络连接超时");
		}else if(forumdisplay.forumList.size() == 0){
			BbsUtils.showToast(forumdisplay.getApplicationContext(), "网络连接超时");
		}else{
			// A fresh adapter is built on every successful load, and the footer page counter is
			// reset to "1".
			forumdisplay.adapter = new ThreadListAdapter(forumdisplay, forumdisplay.forumList);
			forumdisplay.lv.setBaseAdapter(forumdisplay.adapter);
			forumdisplay.footerPage.setText("1");
			forumdisplay.footertext.setText("查看更多...");
			// Re-running the theme now that adapter is non-null colors the footer and refreshes
			// the rows.
			if(BbsUtils.isNightStyle(forumdisplay)){
				forumdisplay.applyNightTheme();
			}else{
				forumdisplay.applyDayTheme();
			}
			// Example: when opened with an empty forumname, the title becomes the first row's
			// itemForumname value.
			if(forumdisplay.fname.equals("")){
				forumdisplay.fname = ((String) ((HashMap) forumdisplay.forumList.get(0)).get("itemForumname")).toString();
				forumdisplay.forumnameview.setText(forumdisplay.fname);
			}
			// Listeners are attached only after a successful load, so pull-refresh and row clicks
			// do nothing until data has arrived once.
			forumdisplay.lv.setOnTouchListener(new PanelCollapseTouchListener(forumdisplay));
			forumdisplay.lv.setRefreshListener(new RefreshCallback(forumdisplay));
			forumdisplay.lv.setOnItemClickListener(new ThreadItemClickListener(forumdisplay));
		}
	}

	/**
	 * Same flow as loadForumData, but NextPageLoadThread fetches the next page instead of reloading.
	 */
	static void loadPage(Forumdisplay forumdisplay){
		if(BbsUtils.ensureNetwork(forumdisplay)){
			forumdisplay.pd.show();
			forumdisplay.progressText.setText("正在加载...");
			// Uses ForumdisplayDialogKeyListener, whereas loadForumData installs
			// DismissDialogKeyListener.
			forumdisplay.pd.setOnKeyListener(new ForumdisplayDialogKeyListener(forumdisplay));
			new NextPageLoadThread(forumdisplay).start();
		}
	}

	// 未登录时跳转登录，否则收藏或取消收藏本板
	static void toggleFavorite(Forumdisplay forumdisplay){
		if(BbsUtils.ensureNetwork(forumdisplay)){
			// A user without a session is sent to Login, and no dialog or thread is started.
			if(!forumdisplay.session.isLoggedIn()){
				forumdisplay.startActivity(new Intent(forumdisplay, Login.class));
			}else{
				forumdisplay.pd.show();
				// The text reflects the state before the toggle: a forum not yet in the file shows
				// "favoriting" progress.
				if(!forumdisplay.isFavorite()){
					forumdisplay.progressText.setText("正在收藏...");
				}else{
					forumdisplay.progressText.setText("正在取消收藏...");
				}
				forumdisplay.pd.setOnKeyListener(new DismissDialogKeyConsumer(forumdisplay));
				new FavoriteThread(forumdisplay).start();
			}
		}
	}
	
	final void applyNightTheme(){
		// Stores the night choice through BbsUtils before recoloring, so the next isNightStyle
		// check returns night.
		BbsUtils.enableNightStyle(this);
		//ll_head_block,ll_main_body,bodycolor,
		ll_head_block.setBackgroundResource(R.drawable.title_bar_bg_night);
		head_logo_text.setTextColor(Color.parseColor("#AA999999"));
		ll_main_body.setBackgroundColor(Color.parseColor("#292c31"));
		ll_main_head_tool.setBackgroundResource(R.drawable.ab_bottom_bg_night);
		
		backbutton.setBackgroundResource(R.drawable.orange_button_back_bg_night);
		backbutton.setTextColor(Color.parseColor("#AA999999"));
		postnewbutton.setBackgroundResource(R.drawable.orange_button_login_bg_night);
		postnewbutton.setTextColor(Color.parseColor("#AA999999"));
		
		forumnameview.setTextColor(Color.parseColor("#AA999999"));
		head_shadow_line.setBackgroundResource(R.drawable.head_pic_shadow_bg_night_xml);
		// Alpha 150 of 255 dims the menu icon for night mode; applyDayTheme restores it to 255.
		menubutton.setAlpha(150);
	
		//Order
		order_header.setTextColor(Color.parseColor("#AA999999"));
		//Search
		search_header.setTextColor(Color.parseColor("#AA999999"));
		//Fav
		favheader.setTextColor(Color.parseColor("#AA999999"));
		orderMenu1.setBackgroundResource(R.drawable.forum_setup_top_selector_night);
		orderMenu2.setBackgroundResource(R.drawable.forum_setup_bottom_selector_night);
		//Edittext
		search_key.setBackgroundResource(R.drawable.textfield_bg_night);
		
		search_key.setTextColor(Color.parseColor("#AA999999"));
		search_key.setPadding(BbsUtils.dpToPx(this,5), 0, 0, 0);
		//searchbtn
		submit.setBackgroundResource(R.drawable.gray_btn_page_bg_night);
		submit.setTextColor(Color.parseColor("#AA999999"));
		sepline .setAlpha(150);
		XmlResourceParser parser = this.getResources().getXml(R.drawable.color_radiobutton_night);
		// If the color-state XML fails to load, the exception is swallowed and the radio buttons
		// keep their previous text colors. The parser is closed either way.
		try {
			ColorStateList csl = ColorStateList.createFromXml(this.getResources(), parser);
			orderByPostRadio.setTextColor(csl);
			orderByTimeRadio.setTextColor(csl);
		} catch (Exception e) {
			
		}
		parser.close();
		orderByPostRadio.setBackgroundResource(R.drawable.head_tool_bg_night);
		orderByTimeRadio.setBackgroundResource(R.drawable.head_tool_bg_night);
		orderByPostRadio.setPadding(BbsUtils.dpToPx(this,5), 0, BbsUtils.dpToPx(this,5), 0);
		orderByTimeRadio.setPadding(BbsUtils.dpToPx(this,5), 0, BbsUtils.dpToPx(this,5), 0);
		
		//refresh
		// 加载线程可能在 onCreate 结束前就写入了 forumList，此时列表适配器尚未建立
		if(forumList!=null && forumList.size()!=0 && adapter!=null){
			footertext.setTextColor(Color.parseColor("#AA999999"));
			ll_list_footer.setBackgroundResource(R.drawable.list_selector_background_night);
			adapter.notifyDataSetChanged();
		}
		
		// The night arrays use the same night drawable in two of the three slots. Only the
		// highlighted drawable moves between first and last with the favorite state.
		if(isFavorite()){
			Integer[] drawableIds = { R.drawable.detail_fav_normal_night, R.drawable.detail_fav_normal_night,	R.drawable.detail_fav_highlight_selected_night };
			btn_fav.setBackgroundDrawable(modeView.buildStateDrawable(drawableIds));
		}else{
			Integer[] drawableIds = { R.drawable.detail_fav_highlight_selected_night, R.drawable.detail_fav_normal_night,	R.drawable.detail_fav_normal_night };
			btn_fav.setBackgroundDrawable(modeView.buildStateDrawable(drawableIds));
		}
	}
	
	final void applyDayTheme(){
		// Clears the stored night flag, mirroring applyNightTheme.
		BbsUtils.disableNightStyle(this);
		//ll_head_block,ll_main_body,bodycolor,
		ll_head_block.setBackgroundResource(R.drawable.title_bar_bg);
		ll_main_head_tool.setBackgroundResource(R.drawable.ab_bottom_bg);
		head_logo_text.setTextColor(Color.parseColor("#FFFFFF"));
		ll_main_body.setBackgroundColor(Color.parseColor("#FAFAFA"));
		backbutton.setBackgroundResource(R.drawable.orange_button_back_bg);
		backbutton.setTextColor(Color.parseColor("#FFFFFF"));
		postnewbutton.setBackgroundResource(R.drawable.orange_button_login_bg);
		postnewbutton.setTextColor(Color.parseColor("#FFFFFF"));
		
		forumnameview.setTextColor(Color.parseColor("#444444"));
		head_shadow_line.setBackgroundResource(R.drawable.head_pic_shadow_bg_xml);
		menubutton.setAlpha(255);
	
		//Order
		order_header.setTextColor(Color.parseColor("#444444"));
		//Search
		search_header.setTextColor(Color.parseColor("#444444"));
		//Fav
		favheader.setTextColor(Color.parseColor("#444444"));
		orderMenu1.setBackgroundResource(R.drawable.forum_setup_top_selector);
		orderMenu2.setBackgroundResource(R.drawable.forum_setup_bottom_selector);
		//Edittext
		search_key.setBackgroundResource(R.drawable.textfield_bg);
		
		search_key.setTextColor(Color.parseColor("#444444"));
		search_key.setPadding(BbsUtils.dpToPx(this,5), 0, 0, 0);
		//searchbtn
		submit.setBackgroundResource(R.drawable.gray_btn_page_bg);
		submit.setTextColor(Color.parseColor("#444444"));
		sepline .setAlpha(255);
		XmlResourceParser parser = this.getResources().getXml(R.drawable.color_radiobutton);
		try {
			ColorStateList csl = ColorStateList.createFromXml(this.getResources(), parser);
			orderByPostRadio.setTextColor(csl);
		    orderByTimeRadio.setTextColor(csl);
		} catch (Exception e) {
			
		}
		parser.close();
		orderByPostRadio.setBackgroundResource(R.drawable.head_tool_bg);
		orderByTimeRadio.setBackgroundResource(R.drawable.head_tool_bg);
		orderByPostRadio.setPadding(BbsUtils.dpToPx(this,5), 0, BbsUtils.dpToPx(this,5), 0);
		orderByTimeRadio.setPadding(BbsUtils.dpToPx(this,5), 0, BbsUtils.dpToPx(this,5), 0);
		
		// 加载线程可能在 onCreate 结束前就写入了 forumList，此时列表适配器尚未建立
		if(forumList!=null && forumList.size()!=0 && adapter!=null){
			footertext.setTextColor(Color.parseColor("#444444"));
			ll_list_footer.setBackgroundResource(R.drawable.list_selector_background);
			adapter.notifyDataSetChanged();
		}
		
		if(isFavorite()){
			Integer[] drawableIds = { R.drawable.detail_fav_normal, R.drawable.detail_fav_highlight_normal,	R.drawable.detail_fav_highlight_selected };
			btn_fav.setBackgroundDrawable(modeView.buildStateDrawable(drawableIds));
		}else{
			Integer[] drawableIds = { R.drawable.detail_fav_highlight_selected, R.drawable.detail_fav_highlight_normal,	R.drawable.detail_fav_normal };
			btn_fav.setBackgroundDrawable(modeView.buildStateDrawable(drawableIds));
		}

	}
	
	/**
	 * Reads favforum.xml and parses it with SAX into two parallel lists, where index i of forumIds
	 * pairs with index i of favIds. A missing file or a parse error leaves the lists empty, so the
	 * result is false.
	 */
	final Boolean isFavorite(){
		String content=BbsUtils.readFileContent(Forumdisplay.this, savefilename);
		ArrayList fidList=new ArrayList();				
		ArrayList favIdList=new ArrayList();

		if(content!=null){
			try{  
				//取得一个SAX分析工程对象  
				SAXParserFactory factory = SAXParserFactory.newInstance();  

				//取得一个XML读取器对象  
				SAXParser parser = factory.newSAXParser();  
				XMLReader reader = parser.getXMLReader();  

				//解析处理，过程中会被xmlHandler处理,可以将如果中途有处理接口过来，处理完成后根据接口对象取值即可  
				//生成处理对象                
				FavoriteXmlHandler xmlHandler = new FavoriteXmlHandler();  
				reader.setContentHandler(xmlHandler);  
				reader.parse(new InputSource(new StringReader(content)));  

				fidList=xmlHandler.forumIds;
				favIdList=xmlHandler.favIds;
			}catch(Exception e){e.printStackTrace();}
		}
		
		// The first match wins. Example: forumIds ["3","7"], favIds ["101","102"] and forumfid "7"
		// give favfid "102" and true.
		for(int i=0;i<fidList.size();i++){
			if(((String) fidList.get(i)).equals(forumfid)){
				favfid=(String) favIdList.get(i);
				return true;
			}
		}
		return false;
	}	
	
}
