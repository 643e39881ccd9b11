package com.pelsator.android.bbs;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Only what 88 clears the pending exit; other messages are ignored.
		if (msg.what == 88) {
			Main.exitPending = false;
		}
	}
}
