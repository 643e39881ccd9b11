/*
 * Shows the logged-in user's avatar full screen and lets the user replace it. A new image comes
 * from the camera (request 3024) or the gallery (3025). Either path is checked and sent to
 * ClipPicture (3026); when cropping returns OK, cropped is set and loadAvatar rebuilds the pager.
 * The avatar is chosen from the cache folder, and the bundled noavatar.png asset is copied there
 * as noavatar.jpg when no avatar file is found. Leaving through finishWithResult always reports
 * RESULT_OK.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelsator.android.bbs.gallerywidget.AvatarGalleryAdapter;
import com.pelsator.android.bbs.gallerywidget.GalleryViewPager;
import com.pelsator.android.bbs.utils.AppUtils;
import com.tencent.stat.StatService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Avatarpic extends Activity {
	private GalleryViewPager viewPager;
	private AvatarGalleryAdapter adapter;
	private List<String> avatarPaths = new ArrayList<String>();
	LoginStatusStore loginStatus;
	private static File cacheDir = new File(Environment.getExternalStorageDirectory()
			+ "/pelsator/pelsator_cache_pic/");
	private static final File cameraDir = new File(
			Environment.getExternalStorageDirectory() + "/pelsator/pelsator_camera");

	LinearLayout bodyLayout;
	private ImageView backButton;
	private ImageView editButton;
	private String photoPath;
	private Boolean cropped = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avatarpic);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		bodyLayout = (LinearLayout) findViewById(R.id.ll_main_body);
		viewPager = (GalleryViewPager) findViewById(R.id.viewer);
		backButton = (ImageView) findViewById(R.id.btn_back);
		editButton = (ImageView) findViewById(R.id.image_edit);
		loginStatus = new LoginStatusStore(this);
		// When the user is not logged in, the pager gets no adapter, but the edit and back buttons
		// are still wired below.
		if (loginStatus.isLoggedIn()) {
			// The lookup order is avatar.jpg, then avatar_big_ plus the share uid, then the asset
			// copy. For uid 42 the second name is avatar_big_42.jpg.
			String defaultpic = cacheDir + "/noavatar.jpg";
			File avatarFile = new File(cacheDir + "/avatar.jpg");
			if (avatarFile.exists()) {
				defaultpic = avatarFile.getPath();
			} else {
				File bigAvatarFile = new File(cacheDir + "/avatar_big_" + loginStatus.getShareUid()
						+ ".jpg");
				if (bigAvatarFile.exists()) {
					defaultpic = bigAvatarFile.getPath();
				} else {
					try {
						// If the copy throws, the error is only printed and the path is still
						// added to the list.
						copyStream(getAssets().open("noavatar.png"), new File(defaultpic));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			avatarPaths.add(defaultpic);
			adapter = new AvatarGalleryAdapter(this, avatarPaths);
			viewPager.setAdapter(adapter);
		}

		editButton.setOnClickListener(new EditAvatarListener(this));
		backButton.setOnClickListener(new AvatarBackListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always ends the activity with RESULT_OK and consumes the key.
			finishWithResult();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onResume() {
		StatService.onResume(this);
		super.onResume();

	}

	@Override
	public void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

	final void finishWithResult() {
		setResult(RESULT_OK, new Intent());
		this.finish();
		overridePendingTransition(0, R.anim.push_right_out);
	}

	// 将输入流写入目标文件
	private void copyStream(InputStream inputStream, File targetFile) throws IOException {
		FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
		byte[] temp = new byte[1024];
		int i = 0;
		try {
			while ((i = inputStream.read(temp)) > 0) {
				fileOutputStream.write(temp, 0, i);
			}
		} finally {
			inputStream.close();
			fileOutputStream.close();
		}
	}

	// 调用相机拍照
	final void takePhoto() {
		Intent photoCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		try {
			// On IOException photoPath becomes null and the camera is still launched, but without
			// EXTRA_OUTPUT. onActivityResult then skips cropping because photoPath is null.
			File photoFile = prepareCaptureFile();
			photoPath = photoFile.getAbsolutePath();
			photoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		} catch (IOException e) {
			e.printStackTrace();
			photoPath = null;
		}

		// resolveActivity returns null when no app handles the capture intent; a toast is shown
		// instead of starting it.
		if (photoCaptureIntent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(photoCaptureIntent, 3024);
		} else {
			BbsUtils.showToast(this, "图片未找到");
		}
	}

	private File prepareCaptureFile() throws IOException {
		File photoFile = createTempImageFile();
		photoPath = photoFile.getAbsolutePath();
		return photoFile;
	}

	private File createTempImageFile() throws IOException {
		// The prefix is "IMG_", the timestamp and "_". createTempFile adds a unique generated part
		// before ".jpg".
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		String imageFileName = "IMG_" + timeStamp + "_";
		// mkdir creates only the last directory and needs /pelsator to exist already.
		cameraDir.mkdir();
		return File.createTempFile(imageFileName, /* prefix */
				".jpg", /* suffix */
				cameraDir /* directory */);
	}

	final void pickFromGallery() {
		try {
			Intent pickIntent = new Intent();
			pickIntent.setAction(Intent.ACTION_PICK);
			pickIntent.setType("image/*");
			// If no picker app exists, startActivityForResult throws ActivityNotFoundException,
			// which is caught below.
			startActivityForResult(pickIntent, 3025);
		} catch (android.content.ActivityNotFoundException anfe) {
			BbsUtils.showToast(this, "图片未找到");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-OK result, including a cancelled crop, returns without changing any state.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
			case 3024:
				if (photoPath != null) {
					cropPicture(photoPath);
				}
				break;

			case 3025:
				if (data != null) {
					String fileUrl = null;
					// With no MIME type, the file path is read from the MediaStore DATA column of
					// the returned URI. With type image/jpeg, the URI's own path is used. Any
					// other type leaves fileUrl null and shows the JPG-only toast.
					if (data.getType() == null) {
						// 部分手机可能出现的case
						Uri selectedImage = data.getData();
						String[] filePathColumn = { MediaStore.Images.Media.DATA };

						Cursor cursor = this.getContentResolver().query(selectedImage,
								filePathColumn, null, null, null);
						int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						fileUrl = cursor.getString(columnIndex);
						cursor.close();
					} else if (data.getType().equals("image/jpeg")) {
						// gallery中选中需要上传的图片的全路径
						Uri uri = data.getData();
						fileUrl = uri.getPath();
					}

					if (fileUrl != null) {
						cropPicture(fileUrl);

					} else {
						BbsUtils.showToast(getApplicationContext(), "图片选择错误或者类型不匹配,请选择JPG格式的图片");
					}

				}
				break;
			case 3026:
				cropped = true;
				loadAvatar();
				break;
			default:
				break;
		}
	}

	/**
	 * A missing file and a zero-length file both get the not-found toast. Otherwise the path goes
	 * to ClipPicture in the "path" extra under request 3026.
	 */
	private void cropPicture(String path) {
		Log.d("abc", "doClipPicture path=" + path);

		File sourcefile = new File(path);
		if (!sourcefile.exists()) {
			BbsUtils.showToast(this, "图片未找到");
			return;
		}
		if (sourcefile.length() == 0) {
			BbsUtils.showToast(this, "图片未找到");
			return;
		}

		Intent intent = new Intent(this, ClipPicture.class);
		intent.putExtra("path", path);
		startActivityForResult(intent, 3026);
	}

	/**
	 * Unlike onCreate, this checks only avatar.jpg before falling back to the asset copy. It then
	 * replaces the adapter with a new one holding that single path.
	 */
	private void loadAvatar() {
		String defaultpic = "";
		avatarPaths.clear();
		defaultpic = cacheDir + "/noavatar.jpg";
		File avatarFile = new File(cacheDir + "/avatar.jpg");
		if (avatarFile.exists()) {
			defaultpic = avatarFile.getPath();
		} else {
			try {
				copyStream(getAssets().open("noavatar.png"), new File(defaultpic));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		avatarPaths.add(defaultpic);
		adapter = new AvatarGalleryAdapter(this, avatarPaths);
		viewPager.setAdapter(adapter);

	}
}
