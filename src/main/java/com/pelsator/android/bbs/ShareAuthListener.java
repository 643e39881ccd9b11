/*
 * Keeps a reference to its Settings screen and declares no methods of its own.
 */
package com.pelsator.android.bbs;

/**
 * Settings 的分享授权监听 (Umeng)
 */
final class ShareAuthListener implements com.umeng.socialize.h.i {
	final Settings settings;

	ShareAuthListener(Settings settings) {
		this.settings = settings;
	}
}
