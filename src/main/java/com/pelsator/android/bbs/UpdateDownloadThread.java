/*
 * Downloads the update package from url into Update.apkFile, moving update.progressDialog as bytes
 * arrive. Clearing update.running stops the copy and deletes the partial file. A full copy ends in
 * update.onDownloadFinished, and a protocol or I/O error ends in update.downloadFailed.
 */
package com.pelsator.android.bbs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class UpdateDownloadThread extends Thread {
	
	final Update update;
	private final String url;

	UpdateDownloadThread(Update update, String url) {
		super();
		this.update = update;
		this.url = url;
	}

	@Override
	public final void run() {
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);

		try {
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			// 文件长度
			long length = entity.getContentLength();
			// 已下载大小
			int total = 0;
			
			InputStream is = entity.getContent();
			FileOutputStream fileOutputStream = null;

			if (is != null) {
				fileOutputStream = new FileOutputStream(Update.apkFile);
				byte[] buf = new byte[1024];
				int len;

				// running is checked after every read, so a cancel takes effect within one
				// 1024-byte chunk.
				while ((len = is.read(buf)) != -1 && update.running) {
					fileOutputStream.write(buf, 0, len);
					total += len;

					// getContentLength is negative when the server gives no length, and then the
					// bar only jumps to 100 at the end.
					if (length > 0) {
						// 获取进度
						int percentage = (int) (total * 100L / length);
						// 赋值到提示框
						update.progressDialog.setProgress(percentage);
					}
				}
				
				if (!update.running) {
					fileOutputStream.close();
					Update.apkFile.delete();
					return;
				}

				update.progressDialog.setProgress(100);
			}

			fileOutputStream.flush();
			fileOutputStream.close();

			update.onDownloadFinished();
		}
		catch (ClientProtocolException e) {
			e.printStackTrace();
			update.downloadFailed();
		}
		catch (IOException e) {
			e.printStackTrace();
			update.downloadFailed();
		}
	}

}
