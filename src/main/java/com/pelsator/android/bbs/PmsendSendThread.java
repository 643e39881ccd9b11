/*
 * Sends one private message from Pmsend on a worker thread through BbsUtils.sendPm, then switches
 * to the UI thread to close the progress dialog and report the outcome.
 */
package com.pelsator.android.bbs;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

final class PmsendSendThread extends Thread {
	final Pmsend pmsend;
	private final String recipient;
	private final String message;

	PmsendSendThread(Pmsend pmsend, String recipient, String message) {
		super();
		this.pmsend = pmsend;
		this.recipient = recipient;
		this.message = message;
	}

	@Override
	public final void run() {
		// The network call runs on the worker; result is final so the UI runnable can read it.
		final ArrayList<HashMap<String, String>> result = BbsUtils.sendPm(pmsend, pmsend.authToken, recipient, "", message);
		pmsend.runOnUiThread(new Runnable() {
			public void run() {
				pmsend.progressDialog.dismiss();
				// A null or empty result counts as a network failure, and the screen stays open so
				// the text is kept.
				if (result == null || result.size() == 0) {
					BbsUtils.showToast(pmsend.getApplicationContext(), "发送失败，请检查网络");
					return;
				}
				// The first row's info is shown whatever its msg says.
				BbsUtils.showToast(pmsend.getApplicationContext(), result.get(0).get("info"));
				if ("1".equals(result.get(0).get("msg"))) {
					// Stored: the list that opened this screen reloads (RESULT_OK).
					pmsend.setResult(Activity.RESULT_OK);
					pmsend.finish();
					pmsend.overridePendingTransition(0, R.anim.push_right_out);
				}
			}
		});
	}
}
