/*
 * Lists the visitors for the showuid extra in a pull-to-refresh list with load-more turned off.
 * When the user is logged in, onCreate builds a loading dialog in the night or day layout, sets up
 * the list and calls loadVisitor. loadVisitor shows the dialog, starts VisitorLoadThread and
 * installs the refresh listener. showVisitors closes the dialog, binds the adapter and ends the
 * pull-down refresh state. startLoadThread runs VisitorPageLoader on a new thread, and the theme
 * is applied again on every resume.
 */
package com.pelsator.android.bbs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsator.android.bbs.refresh.PullToRefreshListView;
import com.pelsator.android.bbs.utils.AppUtils;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class Visitor extends SwipeBackActivity {

	private RelativeLayout topLayout;
	private TextView titleView;
	LinearLayout bodyLayout;
	private LinearLayout morePanel;
	PullToRefreshListView refreshListView;
	ArrayList<HashMap<String, String>> visitorList=new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> pendingList=new ArrayList<HashMap<String, String>>();
	com.pelsator.android.bbs.adapter.VisitorListAdapter adapter;
	LoginStatusStore userSession;
	private ListView listView;
	String visitUid;
	private ImageView backButton;
	Dialog loadingDialog;
	private TextView dialogMessage;
	
	private void loadVisitor(String uid){
		// The dialog is shown before the fetch starts and is closed by showVisitors.
		loadingDialog.show();
		dialogMessage.setText(this.getString(R.string.loading_text));
		// Back in the dialog dismisses it and closes the whole screen. The listener returns true
		// for every key, so the dialog consumes all key events, not only back.
		loadingDialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
	            if(keyCode==KeyEvent.KEYCODE_BACK){	            	
	            	loadingDialog.dismiss();
	            	finish();
	            	overridePendingTransition(0, R.anim.push_right_out);
	            }
	            return true;
			}
		});
		// The thread receives this activity and the uid; the refresh listener is set right after
		// it starts.
		VisitorLoadThread thread=new VisitorLoadThread(this,uid);
		thread.start();
		setListeners();
	}
	
	final void showVisitors(){
		loadingDialog.dismiss();
    	// A null or empty result keeps any earlier adapter; the refresh state is ended either way.
    	if(visitorList!=null && visitorList.size()!=0){
    		adapter=new com.pelsator.android.bbs.adapter.VisitorListAdapter(this,visitorList,listView);
    		listView.setAdapter(adapter);
		}
    	refreshListView.onPullDownRefreshComplete();
	}
	
    private void setListeners(){
		//下拉刷新
    	refreshListView.setOnRefreshListener(new VisitorRefreshListener(this));
	}
    
    /**
     * Package-private, so other classes in the package can start a VisitorPageLoader run.
     */
    final void startLoadThread(){
		new Thread(new VisitorPageLoader(this)).start();
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visitor);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);//页面开启效果,这是从右往左出现
		
		loadingDialog=new Dialog(this, R.style.theme_dialog_alert);
		// The dialog layout is chosen only once, here.
		if(BbsUtils.isNightStyle(this)){
	        loadingDialog.setContentView(R.layout.progressdialog_layout_night);
		}else{
	        loadingDialog.setContentView(R.layout.progressdialog_layout);
		}
        loadingDialog.setCancelable(true);
    	dialogMessage=(TextView) loadingDialog.findViewById(R.id.message); 
		
        morePanel=(LinearLayout) this.findViewById(R.id.morepanel_main);
		bodyLayout=(LinearLayout) this.findViewById(R.id.ll_main_body);
		topLayout=(RelativeLayout) this.findViewById(R.id.main_top_layout);
		titleView=(TextView) findViewById(R.id.main_top_title);
		backButton=(ImageView) this.findViewById(R.id.btn_back);
    	refreshListView=(PullToRefreshListView) this.findViewById(R.id.visitor_listView);
    	// Pull-up and scroll-to-end loading are both off, which leaves only pull-down refresh.
    	refreshListView.setPullLoadEnabled(false);
    	refreshListView.setScrollLoadEnabled(false);
		listView=refreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setScrollingCacheEnabled(false);
		listView.setHeaderDividersEnabled(false);//去除headView分割线
		listView.setFooterDividersEnabled(true);
		listView.setFadingEdgeLength(0);
		
    	Intent intent=getIntent();
    	visitUid=intent.getStringExtra("showuid");
    	userSession=new LoginStatusStore(this);
    	// When not logged in, Login is started on top of this screen and no load is made; onResume
    	// does not start one either.
    	if(userSession.isLoggedIn()){
    		loadVisitor(visitUid);
    	}else{
    		startActivity(new Intent(this, Login.class));
    	}
		backButton.setOnClickListener(new VisitorBackClickListener(this));
    	//展现日夜间
		if(BbsUtils.isNightStyle(this)){
			this.applyNightTheme();
		}else{
			this.applyDayTheme();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){	    	
	    	finish();
	    	overridePendingTransition(0, R.anim.push_right_out);
	    	return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//夜间模式
	private void applyNightTheme(){
		bodyLayout.setBackgroundResource(R.color.nightstyle_main_body_n);
		morePanel.setBackgroundResource(R.color.common_listview_bg_n);
		titleView.measure(0,0);
		// Measures the title unconstrained to get the height for the vertical gradient; this
		// method uses the same head text colors as day mode.
		LinearGradient linearGradient = new LinearGradient(0.f, 0.f, 0.f, titleView.getMeasuredHeight(),
				getResources().getColor(R.color.common_head_text_starcolor),
				getResources().getColor(R.color.common_head_text_endcolor), Shader.TileMode.CLAMP);
		titleView.getPaint().setShader(linearGradient);
	}

	//普通模式
	private void applyDayTheme(){
		bodyLayout.setBackgroundResource(R.color.common_gray_bg);
		morePanel.setBackgroundResource(R.color.common_listview_bg);
		titleView.measure(0,0);
		LinearGradient linearGradient = new LinearGradient(0.f, 0.f, 0.f, titleView.getMeasuredHeight(),
				getResources().getColor(R.color.common_head_text_starcolor),
				getResources().getColor(R.color.common_head_text_endcolor), Shader.TileMode.CLAMP);
		titleView.getPaint().setShader(linearGradient);
	}
	
	@Override
	public void onPause(){
		// StatService is notified before the superclass call, both here and in onResume.
		StatService.onPause(this);
		super.onPause();
	}
	@Override
	public void onResume() {
		StatService.onResume(this);
		// Applied again on each resume, so a style changed on another screen shows when the user
		// returns.
		if(BbsUtils.isNightStyle(this)){
			this.applyNightTheme();
		}else{
			this.applyDayTheme();
		}
		super.onResume();
	}
}
