/*
 * Folder list screen that shows FolderAdapter's items in a grid, applies a vertical gradient to
 * the title and attaches a listener to the back button. The back key closes it with a slide-out.
 */
package com.pelsator.android.bbs.photoloader.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsator.android.bbs.R;
import com.pelsator.android.bbs.photoloader.adapter.FolderAdapter;

public class ImageFile extends Activity {
	private FolderAdapter folderAdapter;
	private ImageView backButton;
	private Context context;
	
	
	
	private TextView titleText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_image_file);	
		
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		
		context = this;
		
		backButton = (ImageView) findViewById(R.id.btn_back);
		GridView fileGridView = (GridView) findViewById(R.id.fileGridView);
		
		
		// The adapter receives only this activity.
		folderAdapter = new FolderAdapter(this);
		fileGridView.setAdapter(folderAdapter);
		
		
		backButton.setOnClickListener(new ImageFileBackClickListener(this));
		
		
		//文件页面的标题标志;
		titleText = (TextView) findViewById(R.id.main_top_title);
		// measure(0,0) yields a height before layout, and that height sets how far the gradient
		// spans from the start colour to the end colour.
		titleText.measure(0, 0);
		
		LinearGradient linearGradient;
		linearGradient = new LinearGradient(0.0f,0.0f,0.0f,
				titleText.getMeasuredHeight(),
				this.getResources().getColor(R.color.common_head_text_starcolor),
				this.getResources().getColor(R.color.common_head_text_endcolor),
				Shader.TileMode.CLAMP);
		
		titleText.getPaint().setShader(linearGradient);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.push_right_out);
		}
		// Every key is consumed; only back closes the screen.
		return true;
	}
	

}
