/*
 * Shows the pictures already uploaded for a post and adds new ones. The list of uploaded pictures
 * lives in the "piclist" preferences. A picture comes from the camera (request 3024) or the
 * gallery (request 3025). askUpload checks the file and asks for confirmation, and
 * showUploadConfirm starts Upload with request 3000. The upload result comes back in
 * onActivityResult, and handleUploadResult appends the returned aid and the remembered path
 * through addPic. pics is the single list shared with the adapter, so every change refills it in
 * place and then notifies the adapter.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vellazo.sdk.statitistics.GFAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发帖/回帖的附件列表：显示偏好 "piclist" 中已上传的图片（shareAid / sharePath 以 "|" 分隔，
 * 以 "null" 结尾），可拍照或从相册选图经 Upload 上传，上传成功后追加 aid 和路径。
 */
public class Uploadlist extends Activity {
	LinearLayout mainPanel;
	LinearLayout topPanel;
	TextView headText;
	Button backButton;
	Button uploadButton;
	ListView picListView;

	String prefName = "piclist";
	/**
	 * Each item is a HashMap with keys "aid" and "path". The same list object is given to
	 * UploadListAdapter and is never reassigned, only cleared and refilled, so
	 * notifyDataSetChanged shows the new contents.
	 */
	ArrayList pics = new ArrayList();
	UploadListAdapter adapter;

	// 拍照时照片保存的路径 / 等待上传结果的图片路径
	String photoPath;
	/**
	 * uploadPath is set just before Upload starts, because the reply carries only the aid and
	 * addPic also needs the path.
	 */
	String uploadPath;

	private static final File cameraDir = new File(
			Environment.getExternalStorageDirectory() + "/pelsator/pelsator_camera");

	// 调用相机拍照
	static void takePicture(Uploadlist uploadList) {
		// The directory must exist before the camera app is asked to write EXTRA_OUTPUT into it.
		cameraDir.mkdirs();
		// Using the current millisecond in the name gives each photo its own file.
		File photoFile = new File(cameraDir, "IMG_" + System.currentTimeMillis() + ".jpg");
		uploadList.photoPath = photoFile.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		try {
			// photoPath is assigned before the launch, so request 3024 later asks about exactly
			// this file. If no camera activity can be started, the toast is shown instead.
			uploadList.startActivityForResult(intent, 3024);
		} catch (Exception e) {
			BbsUtils.showToast(uploadList, "无法启动相机");
		}
	}

	// 从相册中选择图片
	static void pickPicture(Uploadlist uploadList) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		try {
			uploadList.startActivityForResult(intent, 3025);
		} catch (Exception e) {
			BbsUtils.showToast(uploadList, "图片未找到");
		}
	}

	// 确认后打开上传页面，结果在 onActivityResult 中处理
	static void showUploadConfirm(Uploadlist uploadList, String path) {
		// handleUploadResult pairs this path with the aid from the reply.
		uploadList.uploadPath = path;
		Intent intent = new Intent(uploadList, Upload.class);
		intent.putExtra("upFile", path);
		uploadList.startActivityForResult(intent, 3000);
	}

	final void exitActivity() {
		finish();
		overridePendingTransition(R.anim.hold, R.anim.push_left_out);
	}

	// 读取偏好中的已上传图片列表
	private void loadPics() {
		// Reads both strings in parallel. For example, shareAid "12|15|null" and sharePath
		// "/a.jpg|/b.jpg|null" give two items, and the closing "null" entry is skipped.
		SharedPreferences sPref = getSharedPreferences(prefName, MODE_PRIVATE);
		String aids = sPref.getString("shareAid", null);
		String paths = sPref.getString("sharePath", null);
		pics.clear();
		if (aids != null && paths != null) {
			String[] aidList = aids.split("\\|");
			String[] pathList = paths.split("\\|");
			// Stops at the shorter array, so if the lengths differ the extra entries are dropped.
			for (int i = 0; i < aidList.length && i < pathList.length; i++) {
				if (!aidList[i].equals("null")) {
					HashMap item = new HashMap();
					item.put("aid", aidList[i]);
					item.put("path", pathList[i]);
					pics.add(item);
				}
			}
		}
	}

	// 追加新上传的图片，列表仍以 "null" 结尾
	private void addPic(String aid, String path) {
		// Reloads from preferences first, so the stored strings, not the in-memory list, decide
		// what is kept.
		loadPics();
		HashMap item = new HashMap();
		item.put("aid", aid);
		item.put("path", path);
		pics.add(item);
		String aids = "null";
		String paths = "null";
		// Builds the strings from back to front, starting with "null". For pics [A, B], step i=2
		// gives "B|null" and step i=1 gives "A|B|null", which keeps the format loadPics expects.
		for (int i = pics.size(); i > 0; i--) {
			aids = ((HashMap) pics.get(i - 1)).get("aid") + "|" + aids;
			paths = ((HashMap) pics.get(i - 1)).get("path") + "|" + paths;
		}
		SharedPreferences.Editor ed = getSharedPreferences(prefName, MODE_PRIVATE).edit();
		ed.putString("shareAid", aids);
		ed.putString("sharePath", paths);
		// commit() writes synchronously, before the adapter refresh.
		ed.commit();
		adapter.notifyDataSetChanged();
	}

	// 选中图片后询问是否上传
	private void askUpload(String path) {
		// Covers a gallery lookup that found no row (null path), a missing file, and an empty
		// file.
		if (path == null || !new File(path).exists() || new File(path).length() == 0) {
			BbsUtils.showToast(this, "图片未找到");
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Shows only the file name after the last "/".
		builder.setMessage("您确定要上传图片" + path.substring(path.lastIndexOf("/") + 1) + "吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new UploadFileListener(this, path));
		builder.setNegativeButton("取消", new UploadListCancelListener(this));
		builder.create().show();
	}

	// 处理上传结果："|" 分隔，第 2 段 "0" 表示成功，第 3 段为 aid
	private void handleUploadResult(String result) {
		String msgText;
		// A null result becomes an empty array, so the length check below handles it without a
		// separate branch.
		String[] resultArr = result == null ? new String[0] : result.split("\\|");
		if (result == null || result.equals("error") || resultArr.length < 4) {
			msgText = "服务器响应错误,请重新上传";
		} else if (resultArr[1].equals("0")) {
			// For a reply "x|0|57|y", the third field "57" is stored as the aid.
			addPic(resultArr[2], uploadPath);
			BbsUtils.showToast(this, "上传成功");
			return;
		} else {
			// Any second field other than "0" is shown to the user as the error code.
			msgText = "上传失败,错误代码：" + resultArr[1];
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msgText);
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new UploadListNoopListener(this));
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every cancelled request is ignored, including a cancelled upload, so no result dialog
		// appears.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 3024:
			askUpload(photoPath);
			break;
		case 3025:
			if (data != null && data.getData() != null) {
				Uri uri = data.getData();
				String path = null;
				// A file: URI already holds the path. Any other URI is looked up in the MediaStore
				// DATA column, and path stays null if there is no row.
				if ("file".equals(uri.getScheme())) {
					path = uri.getPath();
				} else {
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							// getColumnIndexOrThrow throws if the provider does not return the
							// DATA column.
							path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
						}
						cursor.close();
					}
				}
				askUpload(path);
			}
			break;
		case 3000:
			// If no data comes back, null is passed on, and handleUploadResult shows the
			// response-error dialog.
			handleUploadResult(data == null ? null : data.getStringExtra("uploadResult"));
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uploadlist);
		GFAgent.init(this);
		overridePendingTransition(R.anim.push_left_in, R.anim.hold);

		mainPanel = (LinearLayout) findViewById(R.id.main);
		topPanel = (LinearLayout) findViewById(R.id.top_panel);
		headText = (TextView) findViewById(R.id.uploadlist_headtext);
		backButton = (Button) findViewById(R.id.btn_back);
		uploadButton = (Button) findViewById(R.id.upload);
		picListView = (ListView) findViewById(R.id.uploadlist_listView);

		// The list is filled before the adapter is created, so the first layout already shows the
		// stored pictures.
		loadPics();
		adapter = new UploadListAdapter(this, pics);
		picListView.setAdapter(adapter);

		backButton.setOnClickListener(new UploadListButtonListener(this));
		uploadButton.setOnClickListener(new UploadPickerListener(this));

		// Both branches set every background and text color, so the screen never mixes night and
		// day styles.
		if (BbsUtils.isNightStyle(this)) {
			mainPanel.setBackgroundColor(Color.parseColor("#292c31"));
			topPanel.setBackgroundResource(R.drawable.title_bar_bg_night);
			headText.setTextColor(Color.parseColor("#AA999999"));
			backButton.setBackgroundResource(R.drawable.orange_button_back_bg_night);
			backButton.setTextColor(Color.parseColor("#AA999999"));
			uploadButton.setBackgroundResource(R.drawable.orange_button_login_bg_night);
			uploadButton.setTextColor(Color.parseColor("#AA999999"));
		} else {
			mainPanel.setBackgroundColor(Color.parseColor("#FAFAFA"));
			topPanel.setBackgroundResource(R.drawable.title_bar_bg);
			headText.setTextColor(Color.parseColor("#FFFFFF"));
			backButton.setBackgroundResource(R.drawable.orange_button_back_bg);
			backButton.setTextColor(Color.parseColor("#FFFFFF"));
			uploadButton.setBackgroundResource(R.drawable.orange_button_login_bg);
			uploadButton.setTextColor(Color.parseColor("#FFFFFF"));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through exitActivity so that it plays the same exit animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// GFAgent.onPause here is paired with GFAgent.onResume in onResume.
		GFAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		GFAgent.onResume(this);
	}
}
