/*
 * Keeps a reference to its Settings screen; it declares no callback methods of its own.
 */
package com.pelsator.android.bbs;

import com.umeng.socialize.UMShareListener;

/**
 * Settings 的分享结果监听 (Umeng)
 */
final class ShareListener implements UMShareListener {
	final Settings settings;

	ShareListener(Settings settings) {
		this.settings = settings;
	}
}
