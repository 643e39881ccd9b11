/*
 * Shows one kind of private-message list, chosen by the "filter" intent extra, in a
 * pull-to-refresh list with a day or night look. onCreate finds the views, clears the stored
 * unread flag for that kind and calls loadData. loadData shows a progress dialog and starts
 * PmlistLoadThread, which is handed this activity. showData then fills the adapter from pmList and
 * reads the page count from its first entry. Refresh and load-more each run on a new thread
 * without a dialog, and a result of RESULT_OK for request code 1011 or 1012 triggers a full
 * reload.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsator.android.bbs.adapter.PmListAdapter;
import com.pelsator.android.bbs.refresh.PullToRefreshListView;
import com.pelsator.android.bbs.utils.AppUtils;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;

public class Pmlist extends Activity{
	
	/**
	 * Rows handed to PmListAdapter, one map per message; showData reads the first map's "allpage"
	 * value as the total page count.
	 */
	ArrayList<HashMap<String, String>> pmList = new ArrayList<HashMap<String,String>>();
	ArrayList<HashMap<String, String>> privatePmList =  new ArrayList<HashMap<String,String>>();
	ArrayList<HashMap<String, String>> announcePmList =  new ArrayList<HashMap<String,String>>();
	PmListAdapter adapter;
	ListView listView;
	Dialog progressDialog;
	ImageView backButton;
	ImageView sendButton;
	LoginStatusStore accountInfo;
	TextView progressMessage;
	TextView titleView;
	RelativeLayout  topLayout;
    LinearLayout    topBodyLayout;
    /**
     * Preferences file holding the per-kind unread flags; onCreate writes "0" under "privatepm" or
     * "announcepm" depending on the filter.
     */
    private 	static String prefsName = "gxskysetup";
    /**
     * Set by showData after each full load: currentPage starts again at 1, and allPage is parsed
     * from the first row.
     */
    int currentPage;
    int allPage;
    PullToRefreshListView refreshListView;
    Long lastUpdateTime;
    LinearLayout panelLayout;
    String filter;
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmlist);
		// Compared below against "privatepm" and "announcepm"; any other value keeps the layout's
		// default title and leaves the send button visible.
		filter = getIntent().getStringExtra("filter");
		topBodyLayout = (LinearLayout) findViewById(R.id.ll_main_body);
		
		topLayout   =   (RelativeLayout)   findViewById(R.id.main_top_layout);
	    titleView       = (TextView) findViewById(R.id.main_top_title);
	    sendButton      = (ImageView) findViewById(R.id.btn_sendpm);    
	    // Created once and reused by every loadData call, so its day or night layout follows the
	    // setting at the time onCreate ran.
	    progressDialog = new Dialog(this, R.style.theme_dialog_alert);

		    if (BbsUtils.isNightStyle(this))
		    {
		        progressDialog.setContentView(R.layout.progressdialog_layout_night);
		    }
		    else
		    {
		        progressDialog.setContentView(R.layout.progressdialog_layout);
		    }

        progressDialog.setCancelable(true);
        progressMessage = (TextView) progressDialog.findViewById(R.id.message);

        backButton = (ImageView) findViewById(R.id.btn_back);
        panelLayout = (LinearLayout) findViewById(R.id.pm_panel);
        
        refreshListView = (PullToRefreshListView) findViewById(R.id.pmlist_listView);
        
        // Only scroll-to-bottom loading, no pull-up loading
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);
        
        listView = refreshListView.getRefreshableView();
        listView.setDivider(null);
        listView.setScrollingCacheEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(true);
        listView.setFadingEdgeLength(0);

        // Reset the unread flag of the shown message type
        final SharedPreferences mypm = getSharedPreferences(prefsName, MODE_PRIVATE);
        final SharedPreferences.Editor pmEdit = mypm.edit();
         
        // Each branch sets its title and commits "0" for its own kind before loading starts; only
        // the announcement branch also hides the send button.
        if(filter.equals("privatepm")){
         	this.titleView.setText("私人消息");
         	pmEdit.putString("privatepm", "0");
    		pmEdit.commit();
         }
         if(filter.equals("announcepm")){
         	this.titleView.setText("公共消息");
         	this.sendButton.setVisibility(View.INVISIBLE);
         	pmEdit.putString("announcepm", "0");
    		pmEdit.commit();
         }
		accountInfo = new LoginStatusStore(this);
		// When ensureNetwork fails, loadData skips everything, setListeners included, so the list
		// then has no touch, item-click or refresh listener.
		loadData();
		this.backButton.setOnClickListener(new PmlistBackClickListener(this));
		sendButton.setOnClickListener(new PmlistSendClickListener(this));
		if (BbsUtils.isNightStyle(this))
	    {
	        applyNightTheme();
	    }
	    else
	    {
	        applyDayTheme();
	    }
	}
	
	private void loadData()
    {
		if(BbsUtils.ensureNetwork(this)){
		progressDialog.show();
		progressMessage.setText("正在加载..."); 

		progressDialog.setOnKeyListener(new PmlistCancelKeyListener(this));
		// The thread gets this activity and can reach pmList and showData through it, since both
		// are visible within the package.
		PmlistLoadThread thread = new PmlistLoadThread(this);
		thread.start();
		setListeners();
		}
    }
	
	final void showData()
    {
		progressDialog.dismiss();
		// A null or empty result only dismisses the dialog: the previous adapter, page counters
		// and refresh label stay as they were.
		if(pmList ==null||pmList.size()==0){
		    return;
         }
        adapter = new PmListAdapter(this, pmList, listView, filter);
        this.listView.setAdapter(adapter);
        
        lastUpdateTime = System.currentTimeMillis();
        this.refreshListView.setLastUpdatedLabel(AppUtils.formatTime(System.currentTimeMillis()));
        this.refreshListView.onPullDownRefreshComplete();
    	
    	this.currentPage = 1;
    	// Example: a first row holding "allpage" -> "4" gives allPage 4 with currentPage 1, so
    	// three more pages remain for load-more.
    	this.allPage = Integer.parseInt(this.pmList.get(0).get("allpage"));
		
		
		if (BbsUtils.isNightStyle(this))
	    {
	        applyNightTheme();
	    }
	    else
	    {
	        applyDayTheme();
	    }
    }
	/**
	 * Runs on every successful loadData; each setter keeps one listener, so a reload replaces the
	 * earlier ones.
	 */
	private void setListeners()
    {
	    this.listView.setOnTouchListener(new PmlistTouchListener(this));
	    this.listView.setOnItemClickListener(new PmlistItemClickListener(this));
	    this.refreshListView.setOnRefreshListener(new PmlistRefreshListener(this));
    }
	/**
	 * Runs PmlistRefreshThread as a Runnable on a new thread; unlike loadData, it shows no
	 * progress dialog and does no network check here.
	 */
	final void refreshInBackground()
    {
	/*Wrap the runnable object into thread.*/
	PmlistRefreshThread refreshThread = new PmlistRefreshThread(this);
        (new Thread(refreshThread)).start();
    }
	/**
	 * Same pattern as refreshInBackground, using PmlistLoadMoreThread for the next page.
	 */
	final void loadMoreInBackground()
    {
        PmlistLoadMoreThread loadMoreThread = new PmlistLoadMoreThread(this);
        (new Thread(loadMoreThread)).start();
    }
	/**
	 * Sets the same window, header, button and title properties as applyDayTheme, so switching in
	 * either direction repaints the whole header.
	 */
	private void applyNightTheme()
    {
	    this.getWindow().setBackgroundDrawableResource(R.color.background_dark);
	    this.topBodyLayout.setBackgroundResource(R.color.nightstyle_main_body_n);
	    this.topLayout.setBackgroundResource(R.drawable.ab_solid_happyday_n);
	    
	    this.backButton.setImageResource(R.drawable.ic_action_back_n);
	    this.backButton.setBackgroundResource(R.drawable.actionbar_button_bg_selector_n);
	    
	    this.sendButton.setImageResource(R.drawable.ic_action_post_new_n);
	    this.sendButton.setBackgroundResource(R.drawable.actionbar_button_bg_selector_n);
	    
	    this.titleView.setTextColor(getResources().getColor(R.color.nightstyle_text_logo_n));
    }

    private void applyDayTheme()
    {
	    this.getWindow().setBackgroundDrawableResource(R.color.background_light);
	    this.topBodyLayout.setBackgroundResource(R.color.nightstyle_main_body);
	    this.topLayout.setBackgroundResource(R.drawable.ab_solid_happyday);
	    
	    this.backButton.setImageResource(R.drawable.ic_action_back);
	    this.backButton.setBackgroundResource(R.drawable.actionbar_button_bg_selector);
	    
	    this.sendButton.setImageResource(R.drawable.ic_action_post_new);
	    this.sendButton.setBackgroundResource(R.drawable.actionbar_button_bg_selector);
	    
	    this.titleView.setTextColor(getResources().getColor(R.color.nightstyle_text_logo));
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	// Only these two request codes combined with RESULT_OK reload the list; cancelled results
    	// and any other code leave it unchanged.
    	if(resultCode==RESULT_OK)if(requestCode==1011||requestCode==1012)loadData();
    }   
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = false;
        
        switch (keyCode)
        {
            // Back always finishes at once and skips the default handling.
            case KeyEvent.KEYCODE_BACK:
                finish();
                handled = true;
                break;
                
            default:
                handled = super.onKeyDown(keyCode, event);
        }
        
        return handled;
    }

	@Override
    protected void onPause()
    {
        StatService.onPause(this);
        super.onPause();
    }

	@Override
    public void onResume()
	{
	    StatService.onResume(this);
	      // A new instance is built on every resume so the stored login state is read again; the
	      // theme is reapplied for the same reason.
	      accountInfo = new LoginStatusStore(this);
	      if (BbsUtils.isNightStyle(this))
	      {
	          applyNightTheme();
	      }
	      else
	      {
	          applyDayTheme();
	      }
	      
		super.onResume();
	}
	
	
}
