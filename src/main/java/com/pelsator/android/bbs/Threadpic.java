/*
 * Shows a thread's images in a swipeable full-screen pager, opened with "tid", "title" and "url"
 * extras. onCreate starts ThreadImageLoadRunnable on a background thread. showGallery takes a list
 * of maps whose "attachment" values are image URLs, falls back to the single "url" extra when
 * given null, and opens the pager at the entry matching that URL. The overflow popup menu's
 * listener can call saveImage, which copies an image's cached file from the cache folder into the
 * download folder.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.pelsator.android.bbs.gallerywidget.GalleryViewPager;
import com.pelsator.android.bbs.gallerywidget.GalleryAdapter;
import com.pelsator.android.bbs.utils.AppUtils;
import com.tencent.stat.StatService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Threadpic extends Activity {
	/**
	 * Both folders sit under the external storage root; saveImage expects each cached image in
	 * cacheDir named after the image's base name plus ".cache".
	 */
	private static final File downloadDir = new File(Environment.getExternalStorageDirectory()
			+ "/pelsator/pelsator_down_pic/");
	private static final File cacheDir = new File(Environment.getExternalStorageDirectory()
			+ "/pelsator/pelsator_cache_pic/");
	GalleryViewPager galleryPager;
	private FrameLayout bodyLayout;
	private ImageView backButton, overflowButton;
	private TextView titleView;
	TextView pageView;
	private String imageUrl, threadTitle;
	String threadId;
	ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> fallbackList = new ArrayList<HashMap<String, String>>();

	/**
	 * The menu is built from menu_threadpic and anchored to the tapped view; item clicks go to
	 * OverflowMenuItemListener.
	 */
	void showOverflowMenu(View anchor) {
		OverflowMenuItemListener itemListener = new OverflowMenuItemListener(this);
		PopupMenu popupMenu = new PopupMenu(this, anchor);
		popupMenu.setOnMenuItemClickListener(itemListener);
		popupMenu.inflate(R.menu.menu_threadpic);
		popupMenu.show();
	}

	// Copies the cached copy of the image into the download folder
	void saveImage(String imageUrl) {
		// The download folder is created before any copy so the target path has a parent.
		downloadDir.mkdirs();
		// The file name is whatever follows the last "/". For a URL ending in "/pic.v2.jpg", the
		// cache name uses only the text before the first dot, "pic.cache", while the target keeps
		// the full name "pic.v2.jpg".
		String imageName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		String cachedFileName = imageName.split("\\.")[0] + ".cache";
		String imageFileName = downloadDir + "/" + imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		File currentImgFile = new File(imageFileName);
		String cachedImageFileName = cacheDir + "/" + cachedFileName;
		File cachedImgFile = new File(cachedImageFileName);
		if (!cachedImgFile.exists()) {
			BbsUtils.showToast(this, getResources().getText(R.string.photo_down_nofind).toString());
			return;
		}

		// The copy is refused when the free space reported by BbsUtils.getSdAvailableMb() is under 10.
		if (BbsUtils.getSdAvailableMb() < 10) {
			BbsUtils.showToast(this, getResources().getText(R.string.sdcard_not_enough).toString());
			return;
		}

		// An image already present in the download folder is not overwritten; the user is told it
		// already exists.
		if (!currentImgFile.exists()) {
			if (AppUtils.copyFile(cachedImageFileName, imageFileName)) {
				BbsUtils.showToast(this, getResources().getText(R.string.photo_down_success).toString());
				// After a successful copy the new file is passed to AppUtils.scanMediaFile.
				AppUtils.scanMediaFile(this, imageFileName);
			} else {
				BbsUtils.showToast(this, getResources().getText(R.string.photo_down_nofind).toString());
			}
		} else {
			BbsUtils.showToast(this, getResources().getText(R.string.photo_down_find).toString());
		}
	}

	/**
	 * A null list means the load gave nothing, so a one-entry list is built from the "url" extra
	 * with aid "0". If neither exists, the pager is hidden and an error toast is shown. For a
	 * non-empty list, the start page is the last entry whose "attachment" equals the "url" extra:
	 * a three-image list matching at position 1 opens at index 1, and no match opens at 0. The
	 * total count goes to the page-change listener as text.
	 */
	void showGallery(ArrayList<HashMap<String, String>> imageList) {
		if (imageList == null) {
			if (imageUrl != null) {
				HashMap<String, String> imageUrlMap = new HashMap<String, String>();
				imageUrlMap.put("attachment", imageUrl);
				imageUrlMap.put("aid", "0");
				fallbackList.add(imageUrlMap);
			}
			if (fallbackList.size() > 0) {
				imageList = fallbackList;
			}
		}
		galleryPager = (GalleryViewPager) findViewById(R.id.viewer);
		if (imageList == null) {
			galleryPager.setVisibility(View.GONE);
			BbsUtils.showToast(this, getResources().getText(R.string.error_load_false).toString());
			return;
		}

		if (imageList.size() != 0) {
			int imageIndex = 0;
			for (int i = 0; i < imageList.size(); i++) {
				if (imageList.get(i).get("attachment").equals(imageUrl)) {
					imageIndex = i;
				}
			}
			String countText = String.valueOf(imageList.size());
			List<String> urllist = new ArrayList<String>();
			for (int i = 0; i < imageList.size(); i++) {
				urllist.add(imageList.get(i).get("attachment"));
			}
			GalleryAdapter galleryAdapter = new GalleryAdapter(Threadpic.this, urllist);
			galleryAdapter.setOnItemChangeListener(new GalleryPageChangeListener(this, countText));
			galleryPager.setAdapter(galleryAdapter);
			galleryPager.setCurrentItem(imageIndex);
		} else {
			galleryPager.setVisibility(View.GONE);
			BbsUtils.showToast(this, getResources().getText(R.string.error_load_false).toString());
		}
	}

	/**
	 * The title is set from the extras before the background image loader starts, and the button
	 * listeners are attached after it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.threadpic);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		Intent intent = getIntent();
		threadId = intent.getStringExtra("tid");
		threadTitle = intent.getStringExtra("title");
		imageUrl = intent.getStringExtra("url");
		bodyLayout = (FrameLayout) findViewById(R.id.ll_main_body);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(threadTitle);
		pageView = (TextView) findViewById(R.id.page);
		backButton = (ImageView) findViewById(R.id.btn_back);
		overflowButton = (ImageView) findViewById(R.id.image_overflow);
		new Thread(new ThreadImageLoadRunnable(this)).start();
		backButton.setOnClickListener(new ThreadpicBackClickListener(this));
		overflowButton.setOnClickListener(new OverflowClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the slide-out animation and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * StatService is told of each pause and resume, before the superclass call.
	 */
	public void onPause() {
		StatService.onPause(Threadpic.this);
		super.onPause();
	}

	public void onResume() {
		StatService.onResume(Threadpic.this);
		super.onResume();
	}

}
