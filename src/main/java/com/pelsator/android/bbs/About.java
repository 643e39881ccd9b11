package com.pelsator.android.bbs;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellazo.sdk.statitistics.GFAgent;

import java.util.Calendar;

public class About extends Activity {
	/**
	 * Filled only by findViewById in onCreate; the theme methods call methods on every one of
	 * these, so they throw if they run first.
	 */
	LinearLayout topPanel;
	TextView headText;
	LinearLayout rootPanel;
	LinearLayout contentPanel;
	Button backButton;
	Button boardHelpButton;
	TextView version_text;
	TextView text_one;
	TextView text_two;
	TextView copy_text;

	/**
	 * Records night style through BbsUtils, then sets dark backgrounds and the same grey text
	 * colour on every view. It must set every view that applyDayTheme sets, or switching modes
	 * leaves some of them in the old colours.
	 */
	private void applyNightTheme() {
		// 日夜间模式切换的状态设置
		BbsUtils.enableNightStyle(this);
		topPanel.setBackgroundResource(R.drawable.title_bar_bg_night);
		headText.setTextColor(Color.parseColor("#AA999999"));
		rootPanel
				.setBackgroundColor(Color.parseColor("#292c31"));
		contentPanel
				.setBackgroundColor(Color.parseColor("#292c31"));

		backButton
				.setBackgroundResource(R.drawable.orange_button_back_bg_night);
		backButton.setTextColor(Color.parseColor("#AA999999"));
		boardHelpButton
				.setBackgroundResource(R.drawable.orange_button_login_bg_night);
		boardHelpButton.setTextColor(Color.parseColor("#AA999999"));

		version_text.setTextColor(Color.parseColor("#AA999999"));
		text_one.setTextColor(Color.parseColor("#AA999999"));
		text_two.setTextColor(Color.parseColor("#AA999999"));
		copy_text.setTextColor(Color.parseColor("#AA999999"));
	}

	/**
	 * Mirror of applyNightTheme: it clears night style through BbsUtils, then sets the light
	 * backgrounds, white button and title text, and dark grey body text.
	 */
	private void applyDayTheme() {
		// 正常显示
		BbsUtils.disableNightStyle(this);
		topPanel.setBackgroundResource(R.drawable.title_bar_bg);
		headText.setTextColor(Color.parseColor("#FFFFFF"));
		rootPanel.setBackgroundColor(Color
				.parseColor("#FAFAFA"));
		contentPanel.setBackgroundColor(Color
				.parseColor("#FAFAFA"));

		backButton.setBackgroundResource(R.drawable.orange_button_back_bg);
		backButton.setTextColor(Color.parseColor("#FFFFFF"));
		boardHelpButton.setBackgroundResource(R.drawable.orange_button_login_bg);
		boardHelpButton.setTextColor(Color.parseColor("#FFFFFF"));
		version_text.setTextColor(Color.parseColor("#444444"));
		text_one.setTextColor(Color.parseColor("#444444"));
		text_two.setTextColor(Color.parseColor("#444444"));
		copy_text.setTextColor(Color.parseColor("#444444"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		GFAgent.init(this);
		GFAgent.setReportUncaughtExceptions(true);
		// Slide-in entry animation; onKeyDown plays the matching push_left_out when the screen
		// closes.
		overridePendingTransition(R.anim.push_left_in, R.anim.hold);

		rootPanel = (LinearLayout) findViewById(R.id.root_panel);
		topPanel = (LinearLayout) findViewById(R.id.top_panel);
		headText = (TextView) findViewById(R.id.about_headtext);
		contentPanel = (LinearLayout) findViewById(R.id.content_panel);

		boardHelpButton = (Button) findViewById(R.id.btn_boardhelp);
		backButton = (Button) findViewById(R.id.btn_back);

		version_text = (TextView) findViewById(R.id.version);
		text_one = (TextView) findViewById(R.id.text1);
		text_two = (TextView) findViewById(R.id.text2);
		copy_text = (TextView) findViewById(R.id.copytext);

		// 动态显示当前年份
		int year = Calendar.getInstance().get(Calendar.YEAR);
		copy_text.setText("Copyright 1999-" + String.valueOf(year)
				+ " bbs.example");

		boardHelpButton.setOnClickListener(new AboutClickListener(this));
		backButton.setOnClickListener(new AboutBackListener(this));
		version_text.setText("版本：" + BbsUtils.getVersionName(this) + "("
				+ BbsUtils.getVersionCode(this) + ")");

		// This comes last because both theme methods need all the views found above.
		if (BbsUtils.isNightStyle(this)) {
			applyNightTheme();
		} else {
			applyDayTheme();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back closes the screen with the reverse slide and returns true, so the default back
		// handling does not run as well. Every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this.overridePendingTransition(R.anim.hold, R.anim.push_left_out);

			result = true;
		} else
			result = super.onKeyDown(keyCode, event);

		return result;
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
		// The colours are set again on every resume, so a day or night change made on another
		// screen shows here on return. On first show they are set twice, once in onCreate and once
		// here.
		if (BbsUtils.isNightStyle(this)) {
			applyNightTheme();
		} else {
			applyDayTheme();
		}
	}
}
