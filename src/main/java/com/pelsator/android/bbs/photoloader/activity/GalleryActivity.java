/*
 * Full-screen viewer for the images in SelectedImages.images, with one zoomable PhotoView page per
 * image in a ViewPagerFixed. onCreate wires the send, delete and back buttons, builds the pages
 * and sets the pager adapter. It then opens the page given by the "ID" extra. The button listeners
 * and the page-change listener each receive this activity. resultChanged decides whether leaving
 * by the back key reports RESULT_OK to the caller.
 */
package com.pelsator.android.bbs.photoloader.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.pelsator.android.bbs.BbsUtils;
import com.pelsator.android.bbs.R;
import com.pelsator.android.bbs.photoloader.data.SelectedImages;
import com.pelsator.android.bbs.photoloader.zoom.ViewPagerFixed;
import uk.co.senab.photoview.PhotoView;
import com.pelsator.android.bbs.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends Activity {

	Button sendButton;
	private Button deleteButton;
	private ImageView backButton;
	ViewPagerFixed viewPager;	
	GalleryPagerAdapter pagerAdapter;
	int selectedIndex = 0;
	/**
	 * Created lazily by addPageView; with no selected images it stays null, and null is what the
	 * pager adapter receives.
	 */
	ArrayList<View> pageViews = null;
	public List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	public List<String> imagePaths = new ArrayList<String>();
	public List<String> selectedPaths = new ArrayList<String>();
	/**
	 * Read only by onKeyDown in this class; true makes the back key set RESULT_OK.
	 */
	Boolean resultChanged = false;
	private Context context;
	
	/**
	 * Built during field initialisation with this, before onCreate has run.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new GalleryPageChangeListener(this);
	
	
	private void addPageView(Bitmap bitmap){
		if (pageViews == null) pageViews = new ArrayList<View>();
		PhotoView photoView = new PhotoView(this);
		photoView.setBackgroundColor(Color.BLACK);
		photoView.setImageBitmap(bitmap);
		photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// add to the end of list;
		pageViews.add(photoView);
	}
	
	public void updateSendButton() {
		if (SelectedImages.images.size() > 0) {
			// E.g. 4 picked shows "4 / 9"; with none, the text keeps its last value and only the
			// pressed, clickable and colour states change.
			sendButton.setText(SelectedImages.images.size() + " / 9");
			sendButton.setPressed(true);
			sendButton.setClickable(true);
			sendButton.setTextColor(Color.WHITE);
		} else {
			sendButton.setPressed(false);
			sendButton.setClickable(false);
			sendButton.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.plugin_camera_gallery);		
		
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		
		context = this;
		
		// init the buttons;
		sendButton = (Button) findViewById(R.id.send_button);
		deleteButton = (Button) findViewById(R.id.gallery_del);
		//选择完成按钮的事件;
		sendButton.setOnClickListener(new GallerySendClickListener(this));
		
		//删除图片事件;
		deleteButton.setOnClickListener(new GalleryDeleteClickListener(this));

		//返回事件;
		backButton = (ImageView) findViewById(R.id.btn_back);
		// Called as soon as the send button is found, before the pager exists.
		updateSendButton();	
		
		//init all page views;
		viewPager = (ViewPagerFixed) findViewById(R.id.gallery01);
		viewPager.setOnPageChangeListener(pageChangeListener);
		
		//add pageViews;
		for (int i = 0; i < SelectedImages.images.size(); i++) {
			addPageView(SelectedImages.images.get(i).getBitmap());
		}
		
		pagerAdapter = new GalleryPagerAdapter(this,pageViews);
		viewPager.setAdapter(pagerAdapter);
		
		// A 10 dp gap between pages, converted to pixels.
		viewPager.setPageMargin(BbsUtils.dpToPx(getApplicationContext(),10.0F));
		
		// When the extra is missing, the first page opens.
		int startPage = getIntent().getIntExtra("ID", 0);
		viewPager.setCurrentItem(startPage);
		
		backButton.setOnClickListener(new GalleryBackClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(resultChanged){
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
			}
			finish();
			overridePendingTransition(0, R.anim.push_right_out);
		}
		// Returns true for every key, so no key reaches the default handling; only back acts.
		return true;
	}
	
}
