/*
 * Shows the pictures of one album in a swipeable GalleryViewPager under an overlaid action bar.
 * onCreate reads the album id, picture count and title from the starting Intent. When AppUtils
 * reports a cache entry named "pic" plus the album id, the list is read from it and handed to
 * loadPictures at once; otherwise LoadPicsRunnable is started on a new thread with this activity.
 * savePicture copies an image that is already cached into the download folder, and clicks in the
 * overflow popup menu go to PicMenuListener.
 */
package com.pelsator.android.bbs;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.pelsator.android.bbs.gallerywidget.GalleryAdapter;
import com.pelsator.android.bbs.gallerywidget.GalleryViewPager;
import com.pelsator.android.bbs.utils.AppUtils;
import com.tencent.stat.StatService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Albumpic extends Activity {

	String albumId;
	String pageNum;
	ArrayList<HashMap<String, String>> picList = new ArrayList<HashMap<String, String>>();

	GalleryViewPager viewPager;
	TextView pageView;
	FrameLayout mainBody;
	private TextView titleView;
	private String title;
	ActionBar actionBar;
	/**
	 * Both folders are on external storage: savePicture reads from cacheDir and writes into
	 * downloadDir.
	 */
	private static final File downloadDir = new File(
			Environment.getExternalStorageDirectory() + "/pelsator/pelsator_down_pic/");
	private static final File cacheDir = new File(Environment.getExternalStorageDirectory()
			+ "/pelsator/pelsator_cache_pic/");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features cannot be requested once
		// content is set. Overlay mode lets the pager draw beneath the action bar.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showpic);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		Intent startIntent = getIntent();
		albumId = startIntent.getStringExtra("aid");
		pageNum = startIntent.getStringExtra("num");
		title = startIntent.getStringExtra("title");
		actionBar = this.getActionBar();
		actionBar.setTitle("");
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ic_action_back);
		actionBar.setLogo(R.drawable.ic_action_back);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_dark_up));
		mainBody = (FrameLayout) findViewById(R.id.ll_main_body);

		titleView = (TextView) findViewById(R.id.title);
		pageView = (TextView) findViewById(R.id.page);
		titleView.setText(title);
		// The counter starts from the count passed in the Intent, not from the size of the loaded
		// list.
		pageView.setText("1/" + pageNum);
		if (AppUtils.cacheExists(Albumpic.this, "pic" + albumId)) {
			picList = AppUtils.readAlbumPics(Albumpic.this, albumId, true);
			loadPictures(picList);
		} else {
			new Thread(new LoadPicsRunnable(this)).start();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finish runs first so that the zero enter animation and the push_right_out exit
			// animation apply to this closing activity. Returning true consumes the key.
			finish();
			overridePendingTransition(0, R.anim.push_right_out);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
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

	// action 相关
	private void showMenu(View v) {
		PicMenuListener picmenu = new PicMenuListener(this);
		PopupMenu popupmenu = new PopupMenu(this, v);
		popupmenu.setOnMenuItemClickListener(picmenu);
		popupmenu.inflate(R.menu.menu_pic);
		popupmenu.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			finish();
			overridePendingTransition(0, R.anim.push_right_out);
		} else if (itemId == R.id.action_overflow) {
			// The popup is anchored to the view that carries the overflow item's id.
			showMenu(this.findViewById(itemId));
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * target is a path or URL whose last segment names the image. For "a/b/photo.jpg" the file
	 * looked up is cacheDir/photo.cache and the copy goes to downloadDir/photo.jpg. Only the text
	 * before the first dot is kept, so "x.y.jpg" looks up x.cache.
	 */
	void savePicture(String target) {
		// mkdirs creates every missing folder in the path and does nothing when they already
		// exist.
		downloadDir.mkdirs();
		String fname = target.substring(target.lastIndexOf("/") + 1);
		String cacheFileName = fname.split("\\.")[0] + ".cache";
		String destPath = downloadDir + "/" + target.substring(target.lastIndexOf("/") + 1);
		File destFile = new File(destPath);

		String cachePath = cacheDir + "/" + cacheFileName;
		boolean isCache = new File(cachePath).exists();
		if (isCache) {
			// The copy is refused when BbsUtils.getSdAvailableMb() reports under 10.
			if (BbsUtils.getSdAvailableMb() < 10) {
				BbsUtils.showToast(Albumpic.this,
						Albumpic.this.getResources().getText(R.string.sdcard_not_enough).toString());
			} else {
				// An existing file with the same name is never overwritten; the user gets the
				// already-downloaded message instead.
				if (!destFile.exists()) {
					boolean isOk = AppUtils.copyFile(cachePath, destPath);
					if (isOk) {
						BbsUtils.showToast(Albumpic.this, Albumpic.this.getResources().getText(R.string.photo_down_success)
								.toString());
						AppUtils.scanMediaFile(Albumpic.this, destPath);
					} else
						BbsUtils.showToast(Albumpic.this, Albumpic.this.getResources().getText(R.string.photo_down_nofind)
								.toString());
				} else
					BbsUtils.showToast(Albumpic.this, Albumpic.this.getResources().getText(R.string.photo_down_find).toString());
			}
		} else {
			BbsUtils.showToast(Albumpic.this, Albumpic.this.getResources().getText(R.string.photo_down_nofind).toString());
		}

	}

	/**
	 * Each map in imgList gives its "name" value, in list order, as one gallery page. A null list
	 * and an empty list are handled the same way: the pager is hidden and the load error toast is
	 * shown.
	 */
	void loadPictures(ArrayList<HashMap<String, String>> imgList) {
		List<String> target = new ArrayList<String>();
		viewPager = (GalleryViewPager) findViewById(R.id.viewer);
		// Keeps three pages on each side of the current page alive.
		viewPager.setOffscreenPageLimit(3);
		if (imgList == null) {
			viewPager.setVisibility(View.GONE);
			BbsUtils.showToast(Albumpic.this, Albumpic.this.getResources().getText(R.string.error_load_false).toString());
		} else if (imgList.size() == 0) {
			viewPager.setVisibility(View.GONE);
			BbsUtils.showToast(Albumpic.this, Albumpic.this.getResources().getText(R.string.error_load_false).toString());
		} else {
			int imgSize = imgList.size();
			for (int i = 0; i < imgSize; i++) {
				target.add(imgList.get(i).get("name"));
			}
			GalleryAdapter adapter = new GalleryAdapter(this, target);
			adapter.setItemClickListener(new AlbumpicTapListener(this));
			viewPager.setAdapter(adapter);
		}

	}
}
