/*
 * Background download for the Pic screen. It fetches the image at pic.picUrl, keeps it as a
 * drawable and a bitmap on pic, caches it as a JPEG on external storage, then signals pic.handler.
 */
package com.pelsator.android.bbs;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

final class PicDownloadThread extends Thread {
	final Pic pic;
	
	PicDownloadThread(Pic pic) {
		this.pic = pic;
	}
	
	public final void run() {
		// 下载图片并缓存到SD卡
		try {
			URL url = new URL(pic.picUrl);
			InputStream is = url.openStream();
			pic.picDrawable = Drawable.createFromStream(is, "");
			is.close();
			// The handler shows this bitmap, cached or not.
			pic.bitmap = BbsUtils.toBitmap(pic.picDrawable);

			// Caching needs mounted storage and more than 10 MB free. The file is named after the
			// URL's last path segment, so .../a/b.jpg becomes b.jpg, and an existing file is left
			// as is.
			if (Environment.getExternalStorageState().equals("mounted") && BbsUtils.getSdAvailableMb() > 10) {
				Pic.cacheDir.mkdirs();
				String picFileName = Pic.cacheDir + "/" + pic.picUrl.substring(pic.picUrl.lastIndexOf("/") + 1);
				File file = new File(picFileName);
				if (!file.exists()) {
					FileOutputStream outStream = new FileOutputStream(file);
					boolean result = pic.bitmap.compress(Bitmap.CompressFormat.JPEG,
							100, outStream);
					if (result) {
						outStream.flush();
					}
					outStream.close();
				}
			}
		} catch (Exception e) {
		}

		// A message is sent even when the download failed, because exceptions are swallowed above.
		// isLoading is set by PicKeyListener on cancel, and it makes this send message 1, which
		// PicHandler ignores, instead of 0.
		if (!pic.isLoading) {
			pic.handler.sendEmptyMessage(0);
		} else {
			pic.handler.sendEmptyMessage(1);
		}
	}
}
