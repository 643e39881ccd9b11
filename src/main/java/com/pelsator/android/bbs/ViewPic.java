/*
 * Activity that shows one picture, given by the murl and mtitle intent extras. It first looks for
 * a copy in cacheDir named after the URL's last path segment. A copy that decodes is shown at once
 * in a BitmapLayout; otherwise a loading dialog opens and ImageDownloadThread, given this
 * activity, fetches the image. GFAgent analytics are started in onCreate and told of each pause
 * and resume.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellazo.sdk.statitistics.GFAgent;

import java.io.File;

public class ViewPic extends Activity {
	
	static final File downloadDir = new File(Environment.getExternalStorageDirectory() + "/pelsator/pelsator_down_pic/");	
	static final File cacheDir = new File(Environment.getExternalStorageDirectory() + "/pelsator/pelsator_cache_pic/");	

	String imageUrl;
	String imageTitle;
	Dialog loadingDialog;
	TextView messageView;
	LinearLayout viewArea;
	ImageView downloadButton;
	ImageView backButton;
	Drawable drawable;
	Bitmap bitmap;
	LinearLayout.LayoutParams viewAreaParams;
	BitmapLayout picView;
	Boolean loaded = false;

	Handler handler = new ViewPicMessageHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
        setContentView(R.layout.pic);
		GFAgent.init(this);
		GFAgent.setReportUncaughtExceptions(true);
		// The dialog layouts for both styles must contain R.id.message, since messageView is
		// looked up in whichever one was set.
		loadingDialog = new Dialog(this, R.style.theme_dialog_alert);
		if (BbsUtils.isNightStyle(ViewPic.this)) {
			loadingDialog.setContentView(R.layout.progressdialog_layout_night);
		} else {
			loadingDialog.setContentView(R.layout.progressdialog_layout);
		}
		loadingDialog.setCancelable(true);
		messageView = (TextView) loadingDialog.findViewById(R.id.message);
		Intent intent = getIntent();
		imageUrl = intent.getStringExtra("murl");
		imageTitle = intent.getStringExtra("mtitle");
		// This replaces the pic layout set above, so every findViewById below searches viewpic.
		setContentView(R.layout.viewpic);
		// 显示图片标题
		TextView titleView = (TextView) findViewById(R.id.imageTitle);
		titleView.setText(imageTitle);
		// A URL ending in /p/abc.jpg maps to cacheDir/abc.jpg, so different URLs with the same
		// file name share one cache file.
		String cacheFilePath = cacheDir + "/" + imageUrl.substring(imageUrl.lastIndexOf("/") + 1); // 缓存的图片地址
		File file = new File(cacheFilePath);
		viewArea = (LinearLayout) findViewById(R.id.ll_viewArea);
		viewAreaParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// If cache file exists, just read.
		if (file.exists()) {
			// decodeFile returns null for a file it cannot decode, which sends such a cache hit
			// down the download path.
			bitmap = BitmapFactory.decodeFile(cacheFilePath, new BitmapFactory.Options());
		}
		backButton = (ImageView) findViewById(R.id.imageback);
		backButton.setOnClickListener(new ViewPicCloseClickListener(this));
		// 下载图片处理。
		downloadButton = (ImageView) findViewById(R.id.imageDownload);
		downloadButton.setOnClickListener(new ViewPicSaveClickListener(this));
		if (bitmap != null) {
			picView = new BitmapLayout(ViewPic.this, bitmap);
			viewArea.addView(picView, viewAreaParams);
		} else {			
			loadingDialog.show();
			messageView.setText("正在加载...");
			loadingDialog.setOnKeyListener(new ViewPicKeyDismissListener(this));
			new ImageDownloadThread(this).start();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		GFAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		GFAgent.onResume(this);
	}
}
