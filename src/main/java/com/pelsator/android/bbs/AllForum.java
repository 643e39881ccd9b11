/*
 * Lists all forums in an ExpandableListView inside a swipe-back activity. loadForums fills
 * allforums from allforum.xml in the app's files folder. When that file is missing or a refresh is
 * requested, it runs ForumLoadRunnable on a background thread instead. showForums binds the list
 * to an AllForumListAdapter and attaches the child click listener. The header title gets a
 * vertical gradient whose colors depend on BbsUtils.isNightStyle.
 */
package com.pelsator.android.bbs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsator.android.bbs.utils.AppUtils;
import com.tencent.stat.StatService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class AllForum extends SwipeBackActivity {
	private ExpandableListView forumList;
	Dialog progressDialog;
	private TextView dialogMessage;
	private AllForumListAdapter forumAdapter;
	ArrayList<HashMap<String, String>> allforums = new ArrayList<HashMap<String, String>>();
	int delay = 1000;
	private LinearLayout bodyLayout;
	private ImageView backButton;
	private TextView titleView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allforum);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		forumList = (ExpandableListView) findViewById(R.id.forum_exlist);
		bodyLayout=(LinearLayout)findViewById(R.id.ll_main_body);
		
		// Created once here; loadForums shows it only when latest is true. setCancelable lets the
		// back key dismiss it.
		progressDialog = new Dialog(AllForum.this,R.style.theme_dialog_alert);
		progressDialog.setContentView(R.layout.progressdialog_layout);
		progressDialog.setCancelable(true);
		dialogMessage = (TextView)progressDialog.findViewById(R.id.message);
		titleView = (TextView)findViewById(R.id.main_top_title);
		backButton=(ImageView)findViewById(R.id.btn_back);
		// Called before the theme is applied, and it needs progressDialog and dialogMessage, which
		// are set above.
		loadForums(false);
		backButton.setOnClickListener(new ForumBackListener(this)); 
		
		if(BbsUtils.isNightStyle(this))
			applyDarkTheme();
		else
			applyLightTheme();
	}
	
	final void closeWithAnimation() {
		this.finish();
		overridePendingTransition(0, R.anim.push_right_out);
	}
	
	/**
	 * Nothing loads unless BbsUtils.ensureNetwork returns true, even when the cached file exists.
	 * With latest false and the file present, the list is read synchronously. In every other case
	 * a thread is started, and only latest true shows the refresh dialog first.
	 */
	private  void loadForums(Boolean latest) {
		if(BbsUtils.ensureNetwork(this)) {
			File file=new File(getFilesDir().getPath(), "allforum.xml");
			if(!latest&&file.exists()) {
				allforums = BbsUtils.loadForumList(this, true);
				showForums();
			} else {
				if(latest)
				{
					progressDialog.show();
					dialogMessage.setText(getResources().getString(R.string.dialog_reflash_text));
					progressDialog.setOnKeyListener(new RefreshDialogKeyListener(this));
				}
				new Thread(new ForumLoadRunnable(this, latest)).start();
		}
		}
	}
	
	 
	// 更新分类列表
	final void showForums() {
		// A null list keeps whatever adapter is already set; the click listener is attached either
		// way.
		if(allforums!=null)
		 {
			forumAdapter = new AllForumListAdapter(AllForum.this, allforums);
			forumList.setAdapter(forumAdapter);
		 }
		forumList.setOnChildClickListener(new AllForumChildClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeWithAnimation();
			// Returns false after closing, so the key event is reported as not handled.
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	private void applyDarkTheme() {
		bodyLayout.setBackgroundResource(R.color.background_dark);
		backButton.setImageResource(R.drawable.v3_ic_action_back_n);
		// measure(0,0) uses UNSPECIFIED specs, which gives a measured height before layout. The
		// shader runs from y 0 to that height, so with a height of 48 px the start color sits at
		// the top and the end color at 48. CLAMP keeps the edge colors past those points.
		titleView.measure(0, 0);
		LinearGradient shader = new LinearGradient(0, 0, 0,
				titleView.getMeasuredHeight(),
				getResources().getColor(R.color.common_head_text_starcolor_n),
				getResources().getColor(R.color.common_head_text_endcolor_n),
				Shader.TileMode.CLAMP);
		titleView.getPaint().setShader(shader);
	}

	
	
	private void applyLightTheme() {
		bodyLayout.setBackgroundResource(R.color.background_light);
		backButton.setImageResource(R.drawable.v3_ic_action_back);
		// Same measuring and gradient steps as applyDarkTheme, using the light color pair.
		titleView.measure(0, 0);
		LinearGradient shader = new LinearGradient(0, 0, 0,
				titleView.getMeasuredHeight(),
				getResources().getColor(R.color.common_head_text_starcolor),
				getResources().getColor(R.color.common_head_text_endcolor),
				Shader.TileMode.CLAMP);
		titleView.getPaint().setShader(shader);
	}
	
	@Override
	public void onResume() {
		StatService.onResume(this);
		super.onResume();

	}

	@Override
	public void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

}
