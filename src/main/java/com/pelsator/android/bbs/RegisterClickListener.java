/*
 * Register button handler. It shows a confirm dialog: OpenRegisterPageListener handles the
 * positive button and opens a browser, and CancelDialogListener handles the negative button and
 * only closes the dialog.
 */
package com.pelsator.android.bbs;

import android.app.AlertDialog;
import android.view.View;

final class RegisterClickListener implements View.OnClickListener {
	final Login loginActivity;
	
	RegisterClickListener(Login loginActivity) {
		this.loginActivity = loginActivity;
	}
	
	public final void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity);			
		builder.setMessage("目前只支持访问示例web页面进行注册，点击确认将打开浏览器，建议在wifi模式下访问，你确认吗？");
		builder.setTitle("提示");
		// Both button listeners get this object, which is how they reach loginActivity.
		builder.setPositiveButton("确认", new OpenRegisterPageListener(this));
		builder.setNegativeButton("取消", new CancelDialogListener(this));			
		builder.create().show();
	}	

}
