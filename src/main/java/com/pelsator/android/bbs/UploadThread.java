/*
 * Uploads one file on a background thread, then shows the result on the UI thread, with one object
 * doing both through a single run() method. The first pass runs off the main looper: it builds the
 * multipart body by hand, streams the file into it and stores the server's reply in response. It
 * then hands itself to runOnUiThread. The second pass sees the main looper, reads response and
 * closes the activity. response is the only state passed between the two passes.
 */
package com.pelsator.android.bbs;

import android.os.Looper;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把 upFilePath 的文件以 multipart（分隔符 "*****"，字段 Filedata，文件名为设备上的路径）上传到 uploadUrl，
 * 回到界面线程显示结果并关闭页面。回复以 "|" 分隔，第 2 段为 0 即成功。
 */
final class UploadThread extends Thread {
	final UploadSocket uploadSocket;
	/**
	 * Written only by the background pass, before it hands off; read only by the UI pass.
	 */
	String response;

	UploadThread(UploadSocket uploadSocket) {
		this.uploadSocket = uploadSocket;
	}

	@Override
	public void run() {
		// This is the second pass: response has been set in both the try and the catch branch
		// before runOnUiThread(this), so it is not null here.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			String[] fields = response.split("\\|");
			// A reply such as "a|0|57|b" splits into 4 fields with "0" second, so it counts as
			// success; "error" splits into one field and shows the failure toast.
			if (fields.length >= 4 && fields[1].equals("0")) {
				BbsUtils.showToast(uploadSocket, "上传成功");
			} else {
				BbsUtils.showToast(uploadSocket, "上传失败,请重新上传");
			}
			uploadSocket.finish();
			return;
		}
		// The first part line "--*****" and the closing line "--*****--" must use the same
		// boundary as the Content-Type header, or the server cannot find the part.
		String lineEnd = "\r\n", twoHyphens = "--", boundary = "*****";
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(uploadSocket.uploadUrl).openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			DataOutputStream output = new DataOutputStream(connection.getOutputStream());
			output.writeBytes(twoHyphens + boundary + lineEnd);
			output.writeBytes("Content-Disposition: form-data; name=\"Filedata\";filename=\"" + uploadSocket.upFilePath + "\"" + lineEnd);
			output.writeBytes(lineEnd);
			FileInputStream fis = new FileInputStream(uploadSocket.upFilePath);
			byte[] buffer = new byte[10240];
			int length;
			// Copies the file in chunks of up to 10240 bytes until read() reports end of stream.
			while ((length = fis.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}
			fis.close();
			output.writeBytes(lineEnd);
			output.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
			output.close();
			// Reading the input stream completes the request; each reply byte becomes one char in
			// the string.
			InputStream in = connection.getInputStream();
			StringBuilder sb = new StringBuilder();
			int ch;
			while ((ch = in.read()) != -1) {
				sb.append((char) ch);
			}
			in.close();
			response = sb.toString();
		} catch (Exception e) {
			response = "error";
		}
		// Re-runs this same object on the UI thread, which enters the branch at the top of run().
		uploadSocket.runOnUiThread(this);
	}
}
