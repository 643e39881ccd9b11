/*
 * Lets the user pan and pinch-zoom a picture behind a crop frame, then cuts the framed area out of
 * the window, saves it as a JPEG avatar and hands it to the upload screen. Touch events on the
 * source ImageView edit the shared matrix, which is pushed back to the view after every event.
 * Tapping accept captures the crop, writes avatar.jpg under cacheDir and starts Upload for a
 * result. handleUploadResult then either finishes with RESULT_OK, or deletes the cached file and
 * shows the failure reason.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.pelsator.android.bbs.utils.AppUtils;
import com.pelsator.android.bbs.utils.CropView;
import com.tencent.stat.StatService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ClipPicture extends Activity implements View.OnClickListener, View.OnTouchListener {

	CropView clipView;
	ImageView srcPic;
	private ImageView backButton;
	private ImageView acceptButton;
	private String picPath;
	/**
	 * Built once, when the class loads, from the external storage root; writing the avatar and
	 * deleting it both use this directory.
	 */
	private static File cacheDir = new File(
			Environment.getExternalStorageDirectory() + "/pelsator/pelsator_cache_pic/");

	Bitmap bitmap;
	/**
	 * Current image transform. savedMatrix holds its value at the start of a gesture, so each move
	 * is applied to that base instead of piling onto the previous move.
	 */
	Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private static final int NONE = 0;// 初始状态
	private static final int DRAG = 1;// 拖动
	private static final int ZOOM = 2;// 缩放

	/**
	 * NONE, DRAG or ZOOM; touch down and pointer down set it, and lifting any finger clears it.
	 */
	private int touchMode = NONE;
	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	private float oldDist = 1f;

	/**
	 * Straight-line distance between the first two pointers; e.g. pointers at (0,0) and (30,40)
	 * give 50.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	final void exitActivity() {
		ClipPicture.this.finish();
	}

	/**
	 * Takes the bitmap from picPath, or from the bundled noavatar drawable when no path was
	 * passed, then overlays a full-screen CropView whose top bar height is the given value.
	 */
	void setupClipView(int height) {
		if (this.picPath != null) {
			bitmap = BitmapFactory.decodeFile(picPath);
		} else {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.noavatar);
		}
		clipView = new CropView(ClipPicture.this);
		clipView.setCustomTopBarHeight(height);
		clipView.setListener(new ClipLayoutListener(this));
		addContentView(clipView, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		backButton.setOnClickListener(new ClipBackListener(this));
	}

	/**
	 * Writes into point the halfway point between the first two pointers, which the zoom uses as
	 * its pivot.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Expects a '|'-separated reply with at least four fields, the second being a numeric status;
	 * e.g. "a|0|b|c" is a success and "a|7|b|c" shows the image-type message. A null reply, the
	 * text "error" or fewer than four fields counts as a server error, and every failure deletes
	 * the cached avatar.
	 */
	private void handleUploadResult(String result) {
		if (result != null && !result.equals("error")) {
			String[] resultArr = result.split("\\|");
			if (resultArr == null) {
				deleteAvatarFile();
				BbsUtils.showToast(getApplicationContext(), "上传失败,原因："
						+ "服务器响应错误,请重新上传 ");
			} else if (resultArr.length < 4) {
				deleteAvatarFile();
				BbsUtils.showToast(getApplicationContext(), "上传失败,原因："
						+ "服务器响应错误,请重新上传 ");
			} else {
				String msgText = "";
				// Status 0 maps to the marker "0", which the check below treats as success; 1 to
				// 11 and -1 map to fixed reasons, and any other value maps to an unknown error.
				switch (Integer.parseInt(resultArr[1])) {
				case 0:
					msgText = "0";
					break;
				case 1:
					msgText = "不支持此类扩展名";
					break;
				case 2:
					msgText = "服务器限制无法上传那么大的附件";
					break;
				case 3:
					msgText = "用户组限制无法上传那么大的附件";
					break;
				case 4:
					msgText = "不支持此类扩展名";
					break;
				case 5:
					msgText = "文件类型限制无法上传那么大的附件";
					break;
				case 6:
					msgText = "今日你已无法上传更多的附件";
					break;
				case 7:
					msgText = "请选择图片文件(jpg, jpeg, gif, png, bmp)";
					break;
				case 8:
					msgText = "附件文件无法保存";
					break;
				case 9:
					msgText = "没有合法的文件被上传";
					break;
				case 10:
					msgText = "非法操作";
					break;
				case 11:
					msgText = "今日你已无法上传那么大的附件";
					break;
				case -1:
					msgText = "内部服务器错误";
					break;
				default:
					msgText = "未知错误";
					break;
				}
				if (msgText.equals("0")) {
					BbsUtils.showToast(getApplicationContext(), "上传成功");
					Intent resultIntent = new Intent();
					// Returns RESULT_OK with an empty intent to the screen that opened this one.
					setResult(RESULT_OK, resultIntent);
					ClipPicture.this.finish();
				} else {
					deleteAvatarFile();
					BbsUtils.showToast(getApplicationContext(), "上传失败,原因："
							+ msgText);
				}
			}

		} else {
			deleteAvatarFile();
			BbsUtils.showToast(getApplicationContext(), "上传失败,原因："
					+ "服务器响应错误,请重新上传 ");
		}
	}

	private void deleteAvatarFile() {
		File file = new File(cacheDir, "avatar.jpg");
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Renders the whole window into its drawing cache and copies out the crop rectangle reported
	 * by clipView.
	 */
	private Bitmap captureClipBitmap() {
		View view = ClipPicture.this.getWindow().getDecorView();

		// 设置是否可以进行绘图缓存
		view.setDrawingCacheEnabled(true);

		// 强制构建绘图缓存
		view.buildDrawingCache();

		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The crop's top is shifted down by the status bar height, frame.top; e.g. a clip top
		// margin of 200 under a 50-pixel status bar starts the copy at row 250.
		int statusBarHeight = frame.top;

		// 去掉状态栏到裁剪的图片
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(),
				clipView.getClipLeftMargin(), clipView.getClipTopMargin()
						+ statusBarHeight, clipView.getClipWidth(),
				clipView.getClipHeight());
		// Drops the window cache once the region has been copied out.
		view.destroyDrawingCache();

		return bitmap;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 3000, the upload started in onClick, is handled, and only when it came back
		// with RESULT_OK.
		switch (requestCode) {
		case 3000:
			if (resultCode == RESULT_OK) {
				String uploadResult = data.getStringExtra("uploadResult");
				handleUploadResult(uploadResult);

			}
			break;
		}
	}

	/**
	 * Runs when the accept button is tapped. The captured crop is compressed to JPEG at quality 90
	 * and written to cacheDir/avatar.jpg, and the output stream truncates any earlier file.
	 */
	@Override
	public void onClick(View v) {
		Bitmap clipBitmap = captureClipBitmap();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		clipBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		byte[] array = baos.toByteArray();
		File file = new File(cacheDir, "avatar.jpg");
		try {
			// createNewFile throws IOException when the directory does not exist; that lands in
			// the catch below, so no upload is started.
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(array);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// An empty or cut-off avatar is not uploaded.
			file.delete();
		}
		// The upload starts only if the file survived the write; its path and the type "avatar"
		// are passed as extras.
		if (file.exists()) {
			Intent uploadIntent = new Intent(getApplicationContext(),
					Upload.class);
			uploadIntent.putExtra("upFile", cacheDir.getPath()
					+ "/avatar.jpg");
			uploadIntent.putExtra("uploadType", "avatar");
			startActivityForResult(uploadIntent, 3000);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clippicture);
		picPath = getIntent().getStringExtra("path");
		backButton = (ImageView) findViewById(R.id.btn_back);
		srcPic = (ImageView) findViewById(R.id.src_pic);
		// Pan and zoom gestures on the picture are handled in onTouch.
		srcPic.setOnTouchListener(this);
		ViewTreeObserver vto = srcPic.getViewTreeObserver();
		// 监听 imageview 布局完成事件
		vto.addOnGlobalLayoutListener(new GlobalLayoutListener(this));

		acceptButton = (ImageView) findViewById(R.id.image_accept);
		acceptButton.setOnClickListener(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen without setting a result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		// StatService is notified before the superclass call, in both onPause and onResume.
		StatService.onPause(ClipPicture.this);
		super.onPause();
	}

	@Override
	public void onResume() {
		StatService.onResume(ClipPicture.this);
		super.onResume();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		// Masking strips the pointer-index bits, so a second finger going down or up matches
		// ACTION_POINTER_DOWN or ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// 触屏
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			startPoint.set(event.getX(), event.getY());
			touchMode = DRAG;
			break;

		case MotionEvent.ACTION_POINTER_UP:
		// Lifting any finger ends the gesture. Moving the finger that is still down does nothing
		// until a fresh touch down.
		case MotionEvent.ACTION_UP:
			touchMode = NONE;
			break;
		// 移动事件
		case MotionEvent.ACTION_MOVE:
			if (touchMode == DRAG) {
				matrix.set(savedMatrix);
				// Translates the saved base by the total offset from startPoint; e.g. a down at
				// (100,100) and a move to (130,90) shift the image 30 right and 10 up.
				matrix.postTranslate(event.getX() - startPoint.x, event.getY()
						- startPoint.y);
			} else if (touchMode == ZOOM) {
				float newDistance = spacing(event);
				// Scale is the current finger spread divided by the spread at pointer down,
				// applied about the saved midpoint; e.g. a spread growing from 100 to 150 zooms
				// 1.5 times. Spreads of 10 pixels or less are ignored.
				if (newDistance > 10) {
					matrix.set(savedMatrix);
					float scale = newDistance / oldDist;
					matrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}

			break;
		// 多点触屏
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// A spread of 10 pixels or less does not start a zoom and leaves the mode unchanged.
			// This keeps oldDist, the divisor above, well away from zero.
			if (oldDist > 10) {
				savedMatrix.set(matrix);
				midPoint(midPoint, event);
				touchMode = ZOOM;
			}
			break;
		default:
			break;
		}

		// The matrix is pushed to the view after every event, even when it did not change.
		// Returning true keeps the gesture's later events coming to this listener.
		view.setImageMatrix(matrix);

		return true;
	}

}
