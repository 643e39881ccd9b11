/*
 * Copies the viewed picture into the download directory and asks the media scanner to add it. A
 * save is tried only when a cached file of the same name exists, enough space is free and the
 * download directory has no file of that name. Each outcome ends in a toast.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class ViewPicSaveClickListener implements View.OnClickListener {
	final ViewPic viewPic;

	ViewPicSaveClickListener(ViewPic viewPic) {
		this.viewPic = viewPic;
	}

	@Override
	public final void onClick(View v) {
		ViewPic.downloadDir.mkdirs();
		// Both paths use the URL's last path segment, so a URL ending in /p/x.jpg gives x.jpg in
		// each directory.
		String path = ViewPic.downloadDir
				+ "/"
				+ viewPic.imageUrl.substring(viewPic.imageUrl
						.lastIndexOf("/") + 1);
		File file = new File(path);
		String cachePath = ViewPic.cacheDir
				+ "/"
				+ viewPic.imageUrl.substring(viewPic.imageUrl
						.lastIndexOf("/") + 1);
		File cacheFile = new File(cachePath);
		if (cacheFile.exists()) {
			// Below 10 MB (BbsUtils.getSdAvailableMb), nothing is written.
			if (BbsUtils.getSdAvailableMb() < 10) {
				BbsUtils.showToast(viewPic, "存储卡剩余空间不足");
			} else {
				if (!file.exists()) {
					// saved turns true only after the stream is closed and compress reported
					// success; any IOException leaves it false.
					boolean saved = false;
					try {
						FileOutputStream os = new FileOutputStream(file);
						// The bitmap held in memory is written, not the cache file, and it is
						// re-encoded as JPEG at quality 100.
						boolean success = viewPic.bitmap.compress(
								Bitmap.CompressFormat.JPEG, 100, os);
						os.flush();
						os.close();
						if (success) {
							saved = true;
							// let the media scanner add the picture to the gallery
							Uri result = Uri.fromFile(file);
							Intent i = new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
									result);
							viewPic.sendBroadcast(i);
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (saved) {
						BbsUtils.showToast(viewPic, "成功下载到相册");
					} else {
						// Nothing, or only part of the picture, was written.
						file.delete();
						BbsUtils.showToast(viewPic, "下载失败");
					}
				} else {
					// An existing file is not overwritten.
					BbsUtils.showToast(viewPic, "图片已存在相册");
				}
			}
		} else {
			BbsUtils.showToast(viewPic, "文件未找到");
		}
	}
}
