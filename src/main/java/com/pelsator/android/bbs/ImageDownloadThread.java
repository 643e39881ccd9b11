/*
 * Downloads the picture at imageUrl on a background thread and decodes it into a drawable. When
 * external storage is mounted and has room, it caches a JPEG copy, then signals the handler.
 * Message 0 is sent while the loaded flag is false, message 1 otherwise. ViewPicMessageHandler
 * shows the bitmap or an error dialog for 0 and finishes the viewer for 1.
 */
package com.pelsator.android.bbs;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

final class ImageDownloadThread extends Thread {
	final ViewPic viewPic;

	ImageDownloadThread(ViewPic viewPic) {
		this.viewPic = viewPic;
	}

	@Override
	public final void run() {
		// is stays null when the URL is malformed or the fetch fails.
		InputStream is = null;
		try {
			URL url = new URL(viewPic.imageUrl);
			is = (InputStream) url.getContent();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			// An OutOfMemoryError while decoding is caught and leaves drawable as it was.
			viewPic.drawable = Drawable.createFromStream(is, "src");
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		try {
			if (is != null) {
				is.close();
			}
		} catch (IOException e) {
		}
		// cache the picture on the external storage when there is room
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			// In this method bitmap is set only here, so it is not set when storage is unmounted,
			// 10 MB or less is free, or no drawable was decoded.
			if (BbsUtils.getSdAvailableMb() > 10 && viewPic.drawable != null) {
				viewPic.bitmap = BbsUtils.toBitmap(viewPic.drawable);
				ViewPic.cacheDir.mkdirs();
				// The file name is the URL's last path segment, so a URL ending in /img/a.jpg
				// gives cacheDir/a.jpg; an existing file with that name is kept, not rewritten.
				String path = ViewPic.cacheDir
						+ "/"
						+ viewPic.imageUrl.substring(viewPic.imageUrl
								.lastIndexOf("/") + 1);
				File file = new File(path);
				if (!file.exists()) {
					try {
						FileOutputStream os = new FileOutputStream(file);
						boolean success = viewPic.bitmap.compress(
								Bitmap.CompressFormat.JPEG, 100, os);
						if (success) {
							os.flush();
						}
						os.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		if (!viewPic.loaded) {
			viewPic.handler.sendEmptyMessage(0);
		} else {
			viewPic.handler.sendEmptyMessage(1);
		}
	}
}
