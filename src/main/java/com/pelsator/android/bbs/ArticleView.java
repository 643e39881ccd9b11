/*
 * Shows a single article screen. onCreate binds the views, opens a cancelable progress dialog with
 * a loading message, starts an ArticleLoadThread built with this activity, and then applies the
 * day or night colours chosen by BbsUtils.isNightStyle; onResume applies them again. Fields such
 * as handler, imageGetter, progressDialog, imageList and articleId are package-visible, so the
 * helper objects given this activity can reach them.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellazo.sdk.statitistics.GFAgent;

import java.util.ArrayList;

public class ArticleView extends Activity{
	static String prefsName = "gxskysetup";

	LinearLayout rootPanel, topPanel;
	TextView headerText;
	LinearLayout contentPanel;
	TextView titleText;
	TextView contentText;
	Button backButton, replyButton;
	View dividerLine;
	
	
	/**
	 * Static, so it is shared by every instance of this screen; each onCreate replaces it with a
	 * new PictureLoader.
	 */
	static PictureLoader loader = null;
	
	String articleId;
	Dialog progressDialog;
	TextView progressText;
    ArrayList imageList = new ArrayList();
    
    /**
     * Switches to night style by recording the choice through BbsUtils and then recolouring the
     * bound views with dim grey text on a dark background. It dereferences all bound view fields,
     * so it may run only after onCreate has found them.
     */
    private void changeStyleBoth(){
    	BbsUtils.enableNightStyle(ArticleView.this);
    	topPanel.setBackgroundResource(R.drawable.title_bar_bg_night);
    
    	headerText.setTextColor(Color.parseColor("#AA999999"));
    	
    	rootPanel.setBackgroundColor(Color.parseColor("#292c31"));
    	
    	dividerLine.setBackgroundResource(R.drawable.horizontal_separation_linetwo_night_xml);
    	
    	titleText.setTextColor(Color.parseColor("#AA999999"));
    	contentText.setTextColor(Color.parseColor("#AA999999"));
    	
    	contentPanel.setBackgroundColor(Color.parseColor("#292c31"));
    	
    	backButton.setBackgroundResource(R.drawable.orange_button_back_bg_night);
    	backButton.setTextColor(Color.parseColor("#AA999999"));
    	
    	replyButton.setBackgroundResource(R.drawable.orange_button_login_bg_night);
    	replyButton.setTextColor(Color.parseColor("#AA999999"));
    }
    
    /**
     * Day counterpart of changeStyleBoth: it clears the night flag and restores the light
     * background, dark text and normal drawables on the same views.
     */
    private void changeStyleBothToDay(){
    	BbsUtils.disableNightStyle(ArticleView.this);
    	topPanel.setBackgroundResource(R.drawable.title_bar_bg);
    	
    	headerText.setTextColor(Color.parseColor("#FFFFFF"));
    	
    	rootPanel.setBackgroundColor(Color.parseColor("#FAFAFA"));
    	
    	dividerLine.setBackgroundResource(R.drawable.horizontal_separation_linetwo_xml);
    	
    	titleText.setTextColor(Color.parseColor("#444444"));
    	contentText.setTextColor(Color.parseColor("#585858"));
    	
    	contentPanel.setBackgroundColor(Color.parseColor("#FAFAFA"));
    	
    	backButton.setBackgroundResource(R.drawable.orange_button_back_bg);
    	backButton.setTextColor(Color.parseColor("#FFFFFF"));
    	
    	replyButton.setBackgroundResource(R.drawable.orange_button_login_bg);
    	replyButton.setTextColor(Color.parseColor("#FFFFFF"));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.articleview);
        
        GFAgent.init(this);
		GFAgent.setReportUncaughtExceptions(true);
        // Enter animation: this screen slides in from the left while the previous one holds still.
        overridePendingTransition(R.anim.push_left_in, R.anim.hold);
        
        
        rootPanel=(LinearLayout) findViewById(R.id.root_panel);
        topPanel = (LinearLayout) findViewById(R.id.top_panel);
        
        headerText = (TextView) findViewById(R.id.article_headtext);
        
        contentPanel=(LinearLayout) findViewById(R.id.content_panel);
        
        dividerLine = (View) findViewById(R.id.article_title_line);
        
        progressDialog = new Dialog(this, R.style.theme_dialog_alert);
        
        // The dialog layout is set before R.id.message is looked up, so progressText comes from
        // whichever layout was chosen.
        if (BbsUtils.isNightStyle(ArticleView.this)) {
        	progressDialog.setContentView(R.layout.progressdialog_layout_night);
		} else {
			 progressDialog.setContentView(R.layout.progressdialog_layout);
		}
        progressDialog.setCancelable(true);
        progressText = (TextView) progressDialog.findViewById(R.id.message);
        
        // Article id from the starting intent's "aid" extra; null when the extra is absent.
        articleId = getIntent().getStringExtra("aid");
        titleText = (TextView) findViewById(R.id.title);
        contentText = (TextView) findViewById(R.id.content);
        dividerLine.setVisibility(View.GONE);
        loader = new PictureLoader(this, true, "", true);
        
        replyButton = (Button) findViewById(R.id.reply);
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new BackButtonListener(this));
        replyButton.setOnClickListener(new UnderConstructionListener(this));
        
        //dialog on
        progressDialog.show();
        progressText.setText("正在加载...");
        progressDialog.setOnKeyListener(new DialogDismissKeyListener(this));
        new ArticleLoadThread(this).start();

		// Styling comes last because both style methods touch every view found above; calling them
		// earlier would dereference null fields.
		if (BbsUtils.isNightStyle(ArticleView.this)) {
			changeStyleBoth();
		} else {
			changeStyleBothToDay();
		}
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	// The back key finishes the activity and returns true, so the default back handling does
    	// not also run. The exit animation is set after finish() so that it applies to this close.
    	// Other keys go to the default handling.
    	boolean ret = false;
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		this.finish();
    		ret = true;
    		overridePendingTransition(R.anim.hold, R.anim.push_left_out);
    	}else{
    		ret = super.onKeyDown(keyCode, event);
    	}
    	return ret;
    }
    
    /**
     * Created when the activity object is constructed, before onCreate runs and before any view is
     * bound.
     */
    Handler handler = new ArticleHandler(this);
    
    Html.ImageGetter imageGetter = new ArticleImageGetter(this);

    @Override  
    protected void onPause() { 
        super.onPause(); 
        GFAgent.onPause(this);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Re-applies the style so that a night-mode change made while this screen was paused shows
    	// on return.
    	GFAgent.onResume(this);
    	if (BbsUtils.isNightStyle(ArticleView.this)) {
			changeStyleBoth();
		} else {
			changeStyleBothToDay();
		}
    }
    
}
