/*
 * Offers an app update using version data stored in the "version" SharedPreferences. onCreate
 * compares the stored vcode with the installed version code. It either finishes with a toast or
 * shows a dialog with the new name and notes, whose buttons go to UpdateDownloadConfirmListener
 * and UpdateExitListener. startDownload shows a horizontal progress dialog and starts
 * UpdateDownloadThread with the URL. onDownloadFinished and downloadFailed hand the outcome back
 * to the main thread.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;

import java.io.File;

public class Update extends Activity {
	/**
	 * volatile, so clearing it in cancelDownload is seen by any other thread that reads it.
	 */
	volatile boolean running = true;
	private Handler handler = new Handler();
	static String prefName = "version";
	/**
	 * A fixed path shared by failure cleanup and installApk.
	 */
	static final File apkFile = new File(Environment.getExternalStorageDirectory() + "/pelsator/gxskybbs.apk");
	public ProgressDialog progressDialog;

	//停止下载
	static void cancelDownload(Update update) {
		update.running = false;
	}

	public final void confirmCancel(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您确定取消更新吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new UpdateStopDownloadListener(Update.this));
		builder.setNegativeButton("取消",new UpdateKeepDownloadingListener(Update.this));
		builder.create().show();
	}
	
	final void startDownload(final String url) {
		progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("正在下载");
        progressDialog.setMessage("请稍候...");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        progressDialog.setProgress(0);
        
        // The cancel button and cancelling the dialog go to separate listeners.
        progressDialog.setButton("取消", new UpdateCancelButtonListener(Update.this));
        progressDialog.show();
        progressDialog.setOnCancelListener(new UpdateProgressCancelListener(Update.this));
        new UpdateDownloadThread(Update.this,url).start();
	}

	final void onDownloadFinished() {
		// The handler was created on the main thread, so UpdateInstallTask runs there even when
		// this is called from the download thread.
		handler.post(new UpdateInstallTask(Update.this));
	}

	//下载失败：删除不完整的文件，提示后关闭
	final void downloadFailed() {
		// The partial file is deleted right away; the dialog and toast are deferred to the main
		// thread.
		apkFile.delete();
		handler.post(new Runnable() {
			public void run() {
				progressDialog.dismiss();
				BbsUtils.showToast(Update.this, "下载失败");
				finish();
			}
		});
	}

	final void installApk() {
		finish();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The installer is asked to open the APK at the shared apkFile path.
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update);
		SharedPreferences sharedPreferences = getSharedPreferences(prefName, 0);
		String vcode = sharedPreferences.getString("vcode", null);
		String vname = sharedPreferences.getString("vname", null);
		String vinfo = sharedPreferences.getString("vinfo", null);
		// Only equality is checked: a stored code higher or lower than the installed one both show
		// the dialog. For example, installed 12 and stored 12 closes with the up-to-date toast. A
		// missing vcode makes parseInt throw.
		if (BbsUtils.getVersionCode(Update.this) == Integer.parseInt(vcode)) {
			finish();
			BbsUtils.showToast(Update.this, "已经是最新版本了");
		} else {
			String message = "软件名称：星云社区android版";
			message += "\n当前版本：" + BbsUtils.getVersionName(Update.this);
			message += "\n最新版本：" + vname;
			message += "\n更新内容：" + vinfo;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(message);
			builder.setTitle("应用程序更新");
			builder.setPositiveButton("确认", new UpdateDownloadConfirmListener(Update.this));
			builder.setNegativeButton("取消", new UpdateExitListener(Update.this));
			builder.create().show();	
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes at once without the cancel confirmation.
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
