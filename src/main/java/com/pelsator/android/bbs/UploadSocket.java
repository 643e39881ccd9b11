/*
 * Screen that starts an image upload for the logged-in user on a background UploadThread. onCreate
 * checks the network, reads the stored hash and uid, and builds the upload URL from the apiurl
 * resource. A non-empty uploadType extra selects the avatar endpoint. Without a hash, uid or file
 * path it shows a toast and closes; when not on WLAN it asks for confirmation before starting.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.Toast;


/**
 * 用线程专门处理上传图片问题，上传地址附带uid=和hash=
 */
public class UploadSocket extends Activity{
	String upFilePath;
	private String uploadType;
	String uploadUrl;//用户上传URL
	private LoginStatusStore userInfo;
	private LinearLayout bodyLayout;  
	private String userHash,userId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload);
		Log.d("abc"," Upload onCreate");
		bodyLayout=(LinearLayout) this.findViewById(R.id.ll_main_body);
		// If the network check fails, the activity finishes and the rest of onCreate is skipped.
		if(!BbsUtils.ensureNetwork(this)){
			this.finish();
		}else{
			userInfo=new LoginStatusStore(getApplicationContext());
		    this.userHash=userInfo.getShareHash();
		    this.userId=userInfo.getShareUid();
			Intent intent=getIntent();
			upFilePath=intent.getStringExtra("upFile");
			uploadType=intent.getStringExtra("uploadType");
			// The uploadType extra must be present, since equals is called on it; an empty value
			// selects the post upload endpoint.
			if(uploadType.equals("")){//为空时，普通用户发表信息上传
				uploadUrl=this.getString(R.string.apiurl)+"api_upload.php?hash="+userHash+"&uid="+userId;
			}else{//头像上传
				uploadUrl=this.getString(R.string.apiurl)+"api_upload_avatar.php?hash="+userHash+"&uid="+userId;
			}
			// The URL is built before this check, but the upload only starts when the hash, uid
			// and file path are all non-null.
			if(userHash==null || userId==null || upFilePath==null){
				BbsUtils.showToast(this,"图片不存在或者用户未登录");
				this.finish();
			}else{
				if(!BbsUtils.isWifiConnected(this)){//非WLAN时提示将占用流量
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
			  	    builder.setMessage("上传图片将占用流量,建议使用WLAN时上传,\n您确定要上传吗？");
			  	    builder.setTitle("提示");
			  	    builder.setPositiveButton(this.getString(R.string.alertdialog_ok),
			  	      new DialogInterface.OnClickListener() {
			  	        public void onClick(DialogInterface dialog, int which) {
				  	    	dialog.cancel();
				  	    	new UploadThread(UploadSocket.this).start();
			  	        }
			  	      });
				    // Cancel only closes the dialog; the activity stays open and nothing is
				    // uploaded.
				    builder.setNegativeButton("取消",
				      new DialogInterface.OnClickListener() {
				       public void onClick(DialogInterface dialog, int which) {
				           dialog.cancel();
				       }
				    });
			  	    builder.create().show();
				}else{//WLAN时直接上传，否则确认后才上传
					new UploadThread(UploadSocket.this).start();
				}
		    	// The theme is applied after the upload starts or after the dialog is shown.
		    	if(BbsUtils.isNightStyle(this)){	    		
					this.applyNightTheme();
				}else{
					this.applyDayTheme();
				}  
			}
		}
	}
	//夜间模式
	private void applyNightTheme(){
		// Calls enableNightStyle here, and day mode calls disableNightStyle, before the fixed
		// background color is set.
		BbsUtils.enableNightStyle(this);
		bodyLayout.setBackgroundColor(Color.parseColor("#292c31"));
	}
	
	//普通模式
	private void applyDayTheme(){
		BbsUtils.disableNightStyle(this);
		bodyLayout.setBackgroundColor(Color.parseColor("#FAFAFA"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without an exit animation.
		if(keyCode==KeyEvent.KEYCODE_BACK){
	    	this.finish();
	    	return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

}
