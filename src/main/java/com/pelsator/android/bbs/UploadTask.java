/*
 * Uploads one file as a multipart POST to the upload or avatar endpoint, chosen by the intent's
 * uploadType, while a horizontal progress dialog shows the percentage. The constructor builds the
 * URL and the fixed request length. onPreExecute creates the dialog, doInBackground streams the
 * file in chunks, and onPostExecute closes the dialog and hands the server reply, or "error", to
 * Upload.finishWithResult. The cancel listeners stop the work by clearing running and cancelling
 * the task.
 */
package com.pelsator.android.bbs;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class UploadTask extends AsyncTask<Object, Integer, Void> {
	
	final Upload upload;
	ProgressDialog progressDialog = null;
	/**
	 * volatile because the cancel listeners write it on the UI thread while the background loop
	 * reads it.
	 */
	volatile boolean running = true;
	String filePath;
    String url;
    String lineEnd, twoHyphens, boundary;
    HttpURLConnection connection = null;
    DataOutputStream output = null;
    DataInputStream input = null;
    File file;
    long fileLength;
    String header;
    int totalLength;
    String response;
	    
    UploadTask(Upload upload) {
		this.upload = upload;
		filePath = upload.filePath;
		url = new StringBuilder(upload.getString(R.string.apiurl))
				.append("avatar".equals(upload.getIntent().getStringExtra("uploadType")) ? "api_upload_avatar.php?hash=" : "api_upload.php?hash=").append(upload.hash).append("&uid=").append(upload.uid).toString();
		lineEnd = "\r\n";
        twoHyphens = "--";
        boundary =  "*****";
        file = new File(filePath);
        fileLength = file.length();
        // header is never written; it mirrors the framing written around the file so that its
        // length can be counted into totalLength.
        header = new StringBuilder(twoHyphens).append(boundary).append(lineEnd).
        		append("Content-Disposition: form-data; name=\"Filedata\";filename=\"").append(filePath).append("\"").
        		append(lineEnd).append(lineEnd).append(lineEnd).
        		append(twoHyphens).append(boundary).append(twoHyphens).append(lineEnd).toString();
        // For example, a 1000-byte file with a 100-character header gives 1100.
        totalLength = (int) fileLength + header.length();
	}

	private Void upload() {
		progressDialog.setOnCancelListener(new UploadDialogCancelListener(this));

		try {
			FileInputStream fis = new FileInputStream(new File(filePath));

			URL connectUrl = new URL(url);
            connection = (HttpURLConnection) connectUrl.openConnection();
            // Fixed-length streaming sends the body without buffering it, so the bytes written
            // must add up to exactly totalLength.
            connection.setFixedLengthStreamingMode(totalLength);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            
            output = new DataOutputStream(connection.getOutputStream());
            output.writeBytes(twoHyphens + boundary + lineEnd);
            output.writeBytes("Content-Disposition: form-data; name=\"Filedata\";filename=\"" + filePath + "\"" + lineEnd);
            output.writeBytes(lineEnd);
            
            long offset = 0;
            final int BUFFER_SIZE = 10240;
            // Each chunk is what available() reports, capped at 10240; the loop ends once
            // available() reports 0, because a zero-length read returns 0.
            int bufferSize = Math.min(fis.available(), BUFFER_SIZE);
            byte[] buffer = new byte[bufferSize];
            int length = fis.read(buffer, 0, bufferSize);
            
            while(length > 0) {
            	output.write(buffer, 0, length);
            	offset += length;
            	// Progress is measured against totalLength, so it stays below 100 until the
            	// trailer is written; for example, offset 550 of 1100 publishes 50.
            	publishProgress((int)(100L * offset / totalLength));
 
            	// Checked after each chunk, so a cancel stops within one chunk without reading a
            	// reply; after cancel AsyncTask runs onCancelled instead of onPostExecute.
            	if (!running) {
	            	fis.close();
	            	connection.disconnect();
	            	return null;
            	}
            	
            	bufferSize = Math.min(fis.available(), BUFFER_SIZE);
            	length = fis.read(buffer, 0, bufferSize);
            }
            fis.close();
            
            output.writeBytes(lineEnd);
            output.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);        
            publishProgress(100);
            // getResponseCode waits for the reply; for an error status getInputStream throws,
            // which ends in "error".
            connection.getResponseCode();
            connection.getResponseMessage();
            InputStream in = connection.getInputStream();
    		int ch;
    	    StringBuffer b = new StringBuffer();

    	    while((ch = in.read()) != -1) {
    	        // Each byte becomes one char as it is, with no charset decoding.
    	        b.append((char)ch);
    	    }
    	    
    	    response = b.toString();
    	    in.close();
    	    connection.disconnect();
		}
		catch(Exception e) {
			// Any failure, including opening the file or the connection, leaves "error" as the
			// result.
			response = "error";
		}

		return null;
	}

	@Override
	protected final Void doInBackground(Object... params) {
		return upload();
	}

	@Override
	protected final void onCancelled() {
		running = false;
	}

	@Override
	protected final void onPostExecute(Void result) {
		// Any exception from dismissing the dialog or delivering the result is ignored.
		try {
			progressDialog.dismiss();
			Upload.finishWithResult(upload, response);
		}
		catch (Exception e) {
		}
	}

	@Override
	protected final void onPreExecute() {
		progressDialog = new ProgressDialog(upload);
		progressDialog.setMessage("正在上传...");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Being cancelable lets the dialog be cancelled, which fires the
		// UploadDialogCancelListener that upload() attaches.
		progressDialog.setCancelable(true);
		// 初始进度为0
		progressDialog.setProgress(0);
		// 设置取消按钮
		progressDialog.setButton("取消", new UploadCancelButtonListener(this));
		progressDialog.show();
	}

	@Override
	protected final void onProgressUpdate(Integer... progress) {
		progressDialog.setProgress(progress[0]);
	}
	
}
