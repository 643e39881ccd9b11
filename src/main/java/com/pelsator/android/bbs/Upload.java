/*
 * Uploads one picture for the caller. onCreate exits at once without network, then reads the share
 * hash and uid from LoginStatusStore and the file path from the "upFile" extra. It runs UploadTask
 * right away on Wi-Fi, or after a data-usage confirmation otherwise. finishWithResult returns text
 * under "uploadResult" and closes.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

public class Upload extends Activity {
		LoginStatusStore helper;
	LinearLayout mainLayout;
	
	String hash, uid,filePath;

	//返回上传结果并关闭页面
	static void finishWithResult(Upload upload, String result) {
		Intent intent = new Intent();
		intent.putExtra("uploadResult", result);
		// RESULT_OK is set for every result string passed in.
		upload.setResult(RESULT_OK, intent);
		upload.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload);
        
        mainLayout = (LinearLayout)findViewById(R.id.main);
        // Returning here skips login checks and theming entirely.
        if (!BbsUtils.ensureNetwork(this)) {
        	this.finish();
        	return;
        }
        //获得用户UID,TOKEN和上传的文件路径
        helper = new LoginStatusStore(getApplicationContext());
        hash = helper.getShareHash();
        uid = helper.getShareUid();
        filePath = getIntent().getStringExtra("upFile");
        // A missing login value or a missing file path gives the same toast and closes.
        if (hash == null || uid == null || filePath == null) {
        	BbsUtils.showToast(Upload.this, "图片不存在或者用户未登录");
        	this.finish();
        } else {
        	// One task instance is created, so the confirm listener runs the same task that Wi-Fi
        	// would run directly.
        	final UploadTask task = new UploadTask(Upload.this);
        	if (!BbsUtils.isWifiConnected(Upload.this)) {
	    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        		builder.setMessage("上传图片将占用流量,建议使用WLAN时上传,\n您确定要上传吗？");
	            builder.setTitle("提示");
	            builder.setPositiveButton("确认", new UploadConfirmListener(Upload.this,task));
	            builder.setNegativeButton("取消", new UploadDismissListener(Upload.this));
	            builder.create().show();
        	} else {
        		task.execute();
        	}
        	 // Theming happens only on the upload path, after the dialog is shown or the task has
        	 // started.
        	 if(BbsUtils.isNightStyle(this))
     		{
     		    BbsUtils.enableNightStyle(this);
     			mainLayout.setBackgroundColor(Color.parseColor("#292c31"));
     		}else
     		{
     		    BbsUtils.disableNightStyle(this);
     			mainLayout.setBackgroundColor(Color.parseColor("#FAFAFA"));
     		}
        }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes without setting a result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override 
	public void onDestroy(){
		super.onDestroy();
	}
	
}
