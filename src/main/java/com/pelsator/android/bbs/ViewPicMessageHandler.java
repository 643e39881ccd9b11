/*
 * Receives the download thread's result on the UI thread. For message 0 it adds the bitmap to the
 * view area, or shows an error dialog when there is no bitmap. Confirming that dialog finishes the
 * viewer. Message 1 finishes the viewer directly.
 */
package com.pelsator.android.bbs;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

final class ViewPicMessageHandler extends Handler {
	final ViewPic viewPic;

	ViewPicMessageHandler(ViewPic viewPic) {
		this.viewPic = viewPic;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (viewPic.bitmap != null) {
				viewPic.picView = new BitmapLayout(viewPic, viewPic.bitmap);
				viewPic.viewArea.addView(viewPic.picView, viewPic.viewAreaParams);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(viewPic);
				builder.setMessage("图片不存在或无法读取，打开失败");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new ViewPicFinishClickListener(this));
				AlertDialog dialog = builder.create();
				dialog.show();
			}
			// The loading dialog closes in both the success and the error case.
			viewPic.loadingDialog.dismiss();
			break;
		case 1:
			viewPic.finish();
			break;
		default:
			break;
		}
	}
}
