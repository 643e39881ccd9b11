/*
 * Main-thread handler for the login screen. Message 0 arrives after a login attempt, and the
 * handler reads login.cachedItems, the parsed server reply, to decide the outcome.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;

final class LoginHandler extends Handler {
	WeakReference loginRef;

	LoginHandler(Login login) {
		this.loginRef = new WeakReference(login);
	}
	public final void handleMessage(Message msg) {
		Login login = (Login) loginRef.get();
		switch (msg.what) {
		case 0:
			// A null list is treated as a network timeout. An empty list, or a first entry whose
			// loginMsg is not "1", counts as wrong credentials and clears the password field.
			if (login.cachedItems == null) {
				BbsUtils.showToast(login.getApplicationContext(), "网络连接超时");
			} else {
				if (login.cachedItems.size() == 0) {
					login.passwordField.setText("");
					BbsUtils.showToast(login.getApplicationContext(),
							"登录失败,用户名或者密码错误");
				} else if (((String) ((HashMap) login.cachedItems.get(0))
						.get("loginMsg")).equals("1")) {
					// On success the activity returns RESULT_OK to its caller and closes with a
					// slide-out animation.
					BbsUtils.showToast(login.getApplicationContext(), "欢迎回来!"
							+ login.userStore.getShareUsername().toString());

					login.setResult(Activity.RESULT_OK, new Intent());
					login.finish();
					login.overridePendingTransition(R.anim.hold, R.anim.push_left_out);

				} else {
					
					login.passwordField.setText("");
					BbsUtils.showToast(login.getApplicationContext(), "登录失败,用户名或者密码错误");
				}
			}
			// The progress dialog is dismissed for every outcome of message 0.
			login.progressDialog.dismiss();
			break;
		}
	}
}
