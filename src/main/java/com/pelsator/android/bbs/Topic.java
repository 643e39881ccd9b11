/*
 * Shows one forum's threads in a multi-column list with a load-more footer, a refresh button, a
 * retry panel for failed loads and a button that opens the new-post screen. Every load goes
 * through loadThreads, which either reads a cached copy on the UI thread or starts a
 * TopicLoadThread. Both paths fill the shared threadList field and then call showThreads on the UI
 * thread. showThreads either shows the error panel, or builds the adapter, sets the footer, resets
 * pageNumber to 1 and installs the load-more and item-click listeners. startLoadThread runs
 * TopicPageLoader on a new thread for other classes in the package.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsator.android.bbs.adapter.ThreadAdapterListener;
import com.pelsator.android.bbs.adapter.TopicListAdapter;
import com.pelsator.android.bbs.utils.AppUtils;
import com.huewu.pla.lib.MultiColumnListView;
import com.tencent.stat.StatService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class Topic extends SwipeBackActivity{
	static String setupName="gxskysetup";
	private LinearLayout postPanel;
	private TextView nightFlag;
	private ImageView backButton,refreshButton;
	private TextView titleView;
	private Button postButton;
	LinearLayout bodyLayout,errorLayout;
	MultiColumnListView listView;
	private View footerView;
	TextView footerHint;
	ProgressBar footerProgress;
	private ProgressBar loadProgress;
	TopicListAdapter adapter;
	/**
	 * Replaced as a whole by every load and may become null when a fetch returns null; showThreads
	 * treats null the same as an empty list.
	 */
	ArrayList<HashMap<String, String>> threadList=new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> pendingList=new ArrayList<HashMap<String, String>>();
	LoginStatusStore userSession;
	/**
	 * onCreate sets typeId to empty and passes it as the type on every load, while defaultTypeId
	 * from the intent is appended to every cache key.
	 */
	String forumId,typeId,forumName;
	String defaultTypeId="",defaultTypeName="";
	/**
	 * Reset to 1 by a forced load and by each successful showThreads.
	 */
	int pageNumber;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic);
    	overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);//页面开启效果,这是从右往左出现
    	//findview开始
    	nightFlag=(TextView)this.findViewById(R.id.isnight);
    	bodyLayout=(LinearLayout) this.findViewById(R.id.ll_main_body);
    	postButton=(Button)findViewById(R.id.btn_postnew);
    	backButton=(ImageView) this.findViewById(R.id.btn_back);
    	refreshButton=(ImageView) this.findViewById(R.id.image_refresh);
    	titleView=(TextView) findViewById(R.id.main_top_title);
    	loadProgress=(ProgressBar)findViewById(R.id.progressload);
    	errorLayout=(LinearLayout)findViewById(R.id.ll_page_error);
    	postPanel=(LinearLayout)findViewById(R.id.ll_post_panel);
    	//上拉加载列表
		listView=(MultiColumnListView) this.findViewById(R.id.list);
		// attachToRoot is false, so the footer is not added to the list's children here, but the
		// list's layout params are still used for sizing.
		footerView=LayoutInflater.from(this).inflate(R.layout.pull_to_load_footer, listView,false);
		listView.b(footerView, null, false);
		footerProgress=(ProgressBar)footerView.findViewById(R.id.pull_to_load_footer_progressbar);
		footerHint=(TextView)footerView.findViewById(R.id.pull_to_load_footer_hint_textview);
		//findview结束
		userSession=new LoginStatusStore(this);
    	Intent intent = this.getIntent();
    	forumId=intent.getStringExtra("forumfid");
    	defaultTypeId=intent.getStringExtra("defaultTypeid");
    	defaultTypeName=intent.getStringExtra("defaultTypename");
    	typeId="";
    	titleView.setText(defaultTypeName);
    	// The first load passes forceupdate false, so a cache younger than five minutes is shown
    	// without a network fetch.
    	loadThreads(forumId,typeId,"",false);
    	
    	errorLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Hides the error panel and the list before a forced reload; loadThreads then
				// shows the progress bar.
				errorLayout.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				loadThreads(forumId,typeId,"",true);
			}        		
        });
        
		backButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				finish();
	        	overridePendingTransition(0, R.anim.push_right_out);
			}
		});
		refreshButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				// Refresh always bypasses the cache.
				loadThreads(forumId,typeId,"",true);
			}
		});
		postButton.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View view) {
				Intent intent =new Intent(Topic.this,Post.class);
				intent.putExtra("noticeTrimStr","");
				intent.putExtra("action", "newthread");
				intent.putExtra("tid", "");
				intent.putExtra("fid",forumId);
				//Post 读取的版块与分类
				intent.putExtra("forumfid",forumId);
				// Type names and IDs are copied from the first entry only when threads are loaded,
				// since threadList can be null or empty after a failed fetch.
				if(threadList!=null && threadList.size()>0){
					intent.putExtra("typeNames",threadList.get(0).get("typeNames"));
					intent.putExtra("typeIDs",threadList.get(0).get("typeIDs"));
				}
				// onActivityResult does not check request code 0; only the result code decides
				// whether to reload.
				startActivityForResult(intent,0);
			    overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
			}
    	});
		
		//夜间及日间执行
		if(BbsUtils.isNightStyle(this)){
			this.applyNightTheme();
		}else{
			this.applyDayTheme();
		}
    }
    
    //结果码为2时重新加载
    @Override
    public void onActivityResult(int requestCode, int resultCode,
    		Intent data) {
    	// Result code 2 from any started activity forces a reload of the list; other codes are
    	// ignored.
    	if(resultCode==2){
    		
    		loadThreads(forumId,typeId,"",true);
    	}
    }
    
    //按下返回键退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back closes the screen with the same slide-out animation as the back button and consumes
    	// the event; other keys go to the superclass.
    	if(keyCode==KeyEvent.KEYCODE_BACK){
        	finish();
        	overridePendingTransition(0, R.anim.push_right_out);
        	return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    private ThreadAdapterListener listener=new ThreadAdapterListener(){
		@Override
		public void onClick(int index){
			
		}
    };
    
    private void showThreads(final String fid,final String type){
    	// Runs on the UI thread after each load. Null and empty results both show a toast and the
    	// error panel, and the list stays hidden as loadThreads left it.
    	loadProgress.setVisibility(View.GONE);
    	if(threadList==null){
    		BbsUtils.showToast(getApplicationContext(), this.getString(R.string.error_load_false));
    		errorLayout.setVisibility(View.VISIBLE);
    	}else if(threadList.size()==0){
    		BbsUtils.showToast(getApplicationContext(), this.getString(R.string.error_load_false));
    		errorLayout.setVisibility(View.VISIBLE);
    	}else{
    		adapter=new TopicListAdapter(this, threadList,null,true,listView,listener);
    		listView.setAdapter(adapter);
    		listView.setVisibility(View.VISIBLE);
    		// More than 10 entries shows the normal load-more hint. With 10 or fewer, for example
    		// 7, the no-more footer shows at once.
    		if(threadList.size()>10){
    			setFooterState("");
    		}else{
    			setFooterState("end");
    			listView.a();
    		}
    		// Each successful display starts page counting over at 1, whether the data came from
    		// the network or the cache.
    		pageNumber=1;
    		// forumName is taken from the first entry only once and is then kept across reloads.
    		if(forumName==null){forumName=threadList.get(0).get("itemForumname").toString();}
    		setListeners(fid,type);
    	}
    }
    
    /**
     * Fetches with the flag true on a background thread. It writes threadList off the UI thread,
     * then posts showThreads back to the UI thread so the views are only touched there.
     */
    private class TopicLoadThread extends Thread{
		String fid,page,type;
		public TopicLoadThread(String fid, String page, String type) {
					this.fid=fid;
					this.page=page;
					this.type=type;
		}
		
		@Override
		public void run() {
			threadList=AppUtils.getForumThreads(Topic.this, fid, page, type,defaultTypeId, true);
			runOnUiThread(new Runnable(){
				public void run(){
					showThreads(fid,type);
				}
			});
		} 
    }
    /**
     * forceupdate true always fetches. Otherwise a missing cache, or one older than 5*60*1000 =
     * 300000 ms, turns the call into a fetch. Example: a cache written at time T is used up to
     * T+300000; at T+300001 the sum is less than the current time, so a fetch starts.
     */
    final void loadThreads(String fid,String type,String page,boolean forceupdate){
    	loadProgress.setVisibility(View.VISIBLE);
    	// INVISIBLE rather than GONE keeps the list's space while loading.
    	listView.setVisibility(View.INVISIBLE);
    	if(forceupdate){
    		// Only an explicit force resets pageNumber here; when a stale cache turns the call
    		// into a fetch, showThreads does the reset.
    		pageNumber=1;
    	}
    	else{
    		// The cache key joins "forum", fid, type, an underscore and defaultTypeId. Example:
    		// fid 2, an empty type and default type 5 give forum2_5.
    		if(!AppUtils.cacheExists(Topic.this,"forum"+fid+type+"_"+defaultTypeId) || getCacheTime(fid,type)+(5*60*1000)<System.currentTimeMillis()){
    			forceupdate=true;
    		}
    	}
    	if(forceupdate){
    		//网络加载
    		TopicLoadThread thread=new TopicLoadThread(fid,page,type);
    		thread.start();
    		listView.b();
    	}else{
    		//本地加载
    		if(AppUtils.cacheExists(Topic.this,"forum"+fid+type+"_"+defaultTypeId)){
    			threadList=AppUtils.getForumThreads(this, fid, page, type,defaultTypeId,false);
    			showThreads(fid,type);
    		}
    	}
    }
    
    /**
     * Package-private, so other classes in the package can start a TopicPageLoader run with this
     * activity and a forum id.
     */
    final void startLoadThread(String forumfid){
    	new Thread(new TopicPageLoader(this,forumfid)).start();
    }
    
    private void setListeners(final String forumfid,final String type){
		//上拉加载
		listView.setOnLoadMoreListener(new TopicLoadMoreListener(this));
		
		listView.setOnItemClickListener(new TopicItemClickListener(this));
    }
    
	private Long getCacheTime(String fid,String type){
		// Returns the file's last-modified time in milliseconds. A missing file returns the
		// current time and so looks fresh, which is why loadThreads checks that the cache exists
		// before this age test.
		File cacheFile=new File(this.getFilesDir().getPath(),"forum"+fid+type+"_"+defaultTypeId+".xml");
		return cacheFile.exists()?cacheFile.lastModified():System.currentTimeMillis();
	}
	
	/**
	 * @param state "start" 加载中，"end" 已完成，其他为默认提示
	 */
	final void setFooterState(String state){
		// state must not be null, since equals is called on it. Every branch makes the footer
		// visible; they differ only in the spinner and the text.
		if(state.equals("start")){
			footerView.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(View.VISIBLE);
			footerHint.setText(getResources().getString(R.string.pull_to_refresh_header_hint_loading));
		}else if(state.equals("end")){
			footerView.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(View.GONE);
			footerHint.setText(getResources().getString(R.string.pushmsg_center_no_more_msg));
		}else{
			footerView.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(View.GONE);
			footerHint.setText(getResources().getString(R.string.pull_to_load_header_hint_normal));
		}
	}
	//夜间模式
	private void applyNightTheme(){
		// Puts 1 into the isnight text view; day mode puts 0.
		nightFlag.setText("1");
		bodyLayout.setBackgroundResource(R.color.background_dark);
		refreshButton.setImageResource(R.drawable.v3_ic_menu_refresh_n);
		backButton.setImageResource(R.drawable.v3_ic_action_back_n);
		postPanel.setBackgroundResource(R.drawable.tab_btn_group_bg_xml_n);
		postButton.setBackgroundResource(R.drawable.blue_button_selector_n);
		postButton.setTextColor(getResources().getColor(R.color.common_button_text_n));
		// measure(0,0) uses UNSPECIFIED specs, so the title has its natural height before layout.
		// The vertical gradient runs from y 0 to that height, and CLAMP repeats the end colors
		// beyond it.
		titleView.measure(0,0);
		LinearGradient linearGradient = new LinearGradient(0.f, 0.f, 0.f, titleView.getMeasuredHeight(),
				getResources().getColor(R.color.common_head_text_starcolor_n),
				getResources().getColor(R.color.common_head_text_endcolor_n), Shader.TileMode.CLAMP);
		titleView.getPaint().setShader(linearGradient);
	}
	
	//普通模式
	private void applyDayTheme(){
		nightFlag.setText("0");
		bodyLayout.setBackgroundResource(R.color.fragment_find_bg);
		refreshButton.setImageResource(R.drawable.v3_ic_menu_refresh);
		backButton.setImageResource(R.drawable.v3_ic_action_back);
		postPanel.setBackgroundResource(R.drawable.tab_btn_group_bg_xml);
		postButton.setBackgroundResource(R.drawable.blue_button_selector);
		postButton.setTextColor(getResources().getColor(R.color.common_button_text));
		// Same gradient steps as night mode, using the day colors.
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
	public void onResume(){
		StatService.onResume(this);
		super.onResume();
	}
}
