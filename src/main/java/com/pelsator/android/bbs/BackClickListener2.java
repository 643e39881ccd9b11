package com.pelsator.android.bbs;

import android.view.View;

/**
 * Settings 的返回按钮
 */
final class BackClickListener2 implements View.OnClickListener {
	final Settings settings;

	BackClickListener2(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(View v) {
		settings.finish();
		settings.overridePendingTransition(0, R.anim.push_right_out);
	}
}
