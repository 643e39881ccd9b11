/*
 * Photo picker screen that lists every image from AlbumHelper in one grid and tracks picks in the
 * shared SelectedImages.images list, showing the count as "完成(n/9)". onCreate decodes the
 * empty-album bitmap and calls initData, which loads the buckets, flattens them into allPhotos and
 * finds the views. bindListeners then attaches the handlers, and updateDoneButton enables or greys
 * the preview and done controls. That order matters: the listeners need photoHelper and the views
 * from initData, and so does the button update. The bitmap and bucket lists are static, so they
 * outlive this instance.
 */
package com.pelsator.android.bbs.photoloader.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsator.android.bbs.R;
import com.pelsator.android.bbs.photoloader.adapter.AlbumGridAdapter;
import com.pelsator.android.bbs.photoloader.data.AlbumHelper;
import com.pelsator.android.bbs.photoloader.data.ImageBucket;
import com.pelsator.android.bbs.photoloader.data.ImageItem;
import com.pelsator.android.bbs.photoloader.data.SelectedImages;
import com.pelsator.android.bbs.utils.PhotoHelper;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends Activity {


	TextView albumLabel;
	private ImageView backButton;
	private TextView previewText,allPhotoText;
	GridView photoGrid;
	Button okButton;
	private TextView emptyText;
	private Context activityContext;
	
	ArrayList<ImageItem> pendingPhotos = new ArrayList<ImageItem>();
	ArrayList<ImageItem> allPhotos;
	private TextView titleText;
	AlbumGridAdapter photoAdapter;
	
	public static Bitmap emptyBitmap = null; //empty album image;
	public static List<ImageBucket> albumImages;
	public static List<ImageBucket> albumFolders;
	private AlbumHelper photoManager;

	/*
	 * remove the image from selected images
	 * parameter: the image to be removed
	 * 		 returns: true if successfully removed otherwise false 
	 */
	final boolean removeSelectedPhoto(ImageItem photo){
		// contains and remove both match by equals; the done label changes only on success, e.g.
		// with 3 picked it becomes "完成(2/9)".
		if(SelectedImages.images.contains(photo)){
			SelectedImages.images.remove(photo);
			
			okButton.setText("完成(" + String.valueOf(SelectedImages.images.size()) + "/9)");
			return true;
		}else{
			return false;
		}
	}
	
	private void initData() {
		
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		//init photo manager;
		photoManager = AlbumHelper.getHelper();
		// The helper is set up with the application context, not this activity, before any buckets
		// are read from it.
		photoManager.init(getApplicationContext());
		
		albumImages = photoManager.getImageBuckets(false);
		albumFolders = photoManager.getFolderBuckets(false);
		
		allPhotos = new ArrayList<ImageItem>();
		// Buckets of 3 and 5 images give an allPhotos of 8, in bucket order.
		for (int i = 0; i < albumImages.size(); i++) {
			allPhotos.addAll(albumImages.get(i).imageList);
		}
		
		//init all the views;
		albumLabel = (TextView) findViewById(R.id.text_album);
		backButton = (ImageView) findViewById(R.id.btn_back);
		previewText = (TextView) findViewById(R.id.text_preview);
		allPhotoText = (TextView) findViewById(R.id.text_allphoto);
		
		/*
		 * photoGrid : show the album photos;
		 * emptyText : display the empty text
		 */
		photoGrid = (GridView) findViewById(R.id.myGrid);
		// The adapter receives the shared selection list along with all photos.
		photoAdapter = new AlbumGridAdapter(this, allPhotos, SelectedImages.images);
		photoGrid.setAdapter(photoAdapter);
		
		emptyText = (TextView) findViewById(R.id.myText);
		// emptyText replaces the grid when the adapter has no items.
		photoGrid.setEmptyView(emptyText);
		
		okButton = (Button) findViewById(R.id.ok_button);
		okButton.setText("完成(" + SelectedImages.images.size() + "/9)");
		
		//颜色渐变
		titleText = (TextView) findViewById(R.id.main_top_title);
		// measure(0,0) uses unspecified specs, which gives a height before layout. The gradient
		// runs top to bottom over that height, and CLAMP holds the end colour below it.
		titleText.measure(0, 0);
		
		LinearGradient linearGradient;
		linearGradient = new LinearGradient(0.0f,0.0f,0.0f,
				titleText.getMeasuredHeight(),
				this.getResources().getColor(R.color.common_head_text_starcolor),
				this.getResources().getColor(R.color.common_head_text_endcolor),
				Shader.TileMode.CLAMP);		
		titleText.getPaint().setShader(linearGradient);
		
	
		// Created last; bindListeners dereferences it, so initData must run first.
		photoHelper = new PhotoHelper(this);
	}

	private void bindListeners()
	{
		photoHelper.setListener(new AlbumPhotoHelperListener(this));
		photoAdapter.setListener(new AlbumSelectionListener(this));
		
		//返回事件。。
		backButton.setOnClickListener(new AlbumBackClickListener(this));
		
		//选择区域的预览事件;
		previewText.setOnClickListener(new AlbumPreviewClickListener(this));
		
		allPhotoText.setOnClickListener(new AlbumAllPhotoClickListener(this));
		
		//保存按钮的事件;
		okButton.setOnClickListener(new AlbumOkClickListener(this));
		
		//相册标题点击事件;
		albumLabel.setOnClickListener(new AlbumTitleClickListener(this));

	}
	
	public void updateDoneButton() {
		// With nothing picked, preview and done become unclickable and grey; the label shows the
		// count, 0/9 included, in both branches.
		if (SelectedImages.images.size() > 0) {
			okButton.setText("完成(" + String.valueOf(SelectedImages.images.size()) + "/9)");
			previewText.setClickable(true);
			okButton.setClickable(true);
			okButton.setTextColor(Color.WHITE);
			previewText.setTextColor(Color.WHITE);
		} else {
			okButton.setText("完成(" + String.valueOf(SelectedImages.images.size()) + "/9)");
			previewText.setClickable(false);
			okButton.setClickable(false);
			okButton.setTextColor(Color.parseColor("#E1E0DE"));
			previewText.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}

	
	PhotoHelper photoHelper ;
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return for request 6001 redraws the grid; other results are ignored.
		if(requestCode==6001)
		{
			if(resultCode==Activity.RESULT_OK)
			{
				photoAdapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album);
		activityContext = this;
		// Decoded on each creation and stored in the static field, replacing any earlier bitmap.
		emptyBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.plugin_camera_no_pictures);
		initData();
		bindListeners();
		// Runs last because it needs okButton and previewText from initData.
		updateDoneButton();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen with a slide-out; the method returns false for every key, back
		// included.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			finish();
			overridePendingTransition(0, R.anim.push_right_out);
		}
		return false;
	}
	
	@Override
	protected void onRestart() {
		// Refreshes the label when the screen returns, since the shared selection list can change
		// while another screen is shown.
		updateDoneButton();
		super.onRestart();
	}
	
}
