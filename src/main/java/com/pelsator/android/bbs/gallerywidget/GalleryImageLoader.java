/*
 * Loads one gallery page's image through a file cache, with one object running twice. The
 * background pass downloads the image to a temporary file when no cache file exists, renames it
 * into place and decodes it. It then posts itself to the page. The UI pass only sets the bitmap.
 * cacheFileOf is static, so the naming rule is the same everywhere it is used.
 */
package com.pelsator.android.bbs.gallerywidget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;

import com.pelsator.android.bbs.zoom.ZoomState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 后台下载一页图片到缓存目录（文件名取地址最后一段第一个点之前的部分加 ".cache"，与保存图片时读取的名字一致），
 * 再回到界面线程显示。
 */
final class GalleryImageLoader implements Runnable {
	static final File cacheDir = new File(Environment.getExternalStorageDirectory()
			+ "/pelsator/pelsator_cache_pic/");
	final ZoomState page;
	final String url;
	Bitmap bitmap;

	GalleryImageLoader(ZoomState page, String url) {
		this.page = page;
		this.url = url;
	}

	static File cacheFileOf(String url) {
		String name = url.substring(url.lastIndexOf("/") + 1);
		// For a last segment "abc.jpg", the cache file is "abc.cache": the text before the first
		// dot, plus ".cache".
		return new File(cacheDir, name.split("\\.")[0] + ".cache");
	}

	@Override
	public void run() {
		// This is the second pass, posted through page.post. The bitmap was decoded in the
		// background.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			if (bitmap != null) {
				page.setImageBitmap(bitmap);
			}
			return;
		}
		File cacheFile = cacheFileOf(url);
		if (!cacheFile.exists()) {
			// Writing to ".tmp" and renaming afterwards means the ".cache" file appears only when
			// it is complete. A failed download deletes the partial temporary file.
			File tmpFile = new File(cacheDir, cacheFile.getName() + ".tmp");
			try {
				cacheDir.mkdirs();
				InputStream in = new URL(url).openStream();
				OutputStream out = new FileOutputStream(tmpFile);
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
				out.close();
				in.close();
				tmpFile.renameTo(cacheFile);
			} catch (Exception e) {
				tmpFile.delete();
			}
		}
		// Decoding also runs after a failed download; bitmap is then null, and the UI pass leaves
		// the page as it is.
		bitmap = BitmapFactory.decodeFile(cacheFile.getPath());
		page.post(this);
	}
}
