/*
 * Shows a single picture whose address comes from the "murl" intent extra. onCreate first looks
 * for the file in the local image cache and decodes it directly. When that yields no bitmap, it
 * shows a loading dialog that cannot be cancelled and starts PicDownloadThread. That thread,
 * PicHandler and PicKeyListener are each given this activity.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import com.vellazo.sdk.statitistics.GFAgent;

import java.io.File;

public class Pic extends Activity {

    Boolean isLoading = false;

    Bitmap bitmap;

    Drawable picDrawable;

    ProgressDialog loadingDialog;

    String picUrl;

    ImageView picView;

    /**
     * Same folder path that MorePanel measures for its cache-size label.
     */
    static final File cacheDir = new File(
            Environment.getExternalStorageDirectory() + "/pelsator/"
                    + "pelsator_cache_pic/");

    Handler handler = new PicHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic);
        GFAgent.init(this);
        GFAgent.setReportUncaughtExceptions(true);
        Intent i = getIntent();
        picUrl = i.getStringExtra("murl");
        BitmapFactory.Options options = new BitmapFactory.Options();
        picView = (ImageView) findViewById(R.id.picshow);
        // 缓存文件名取自地址最后一个 "/" 之后的部分
        final String path = picUrl.substring(picUrl.lastIndexOf("/") + 1);
        final String fullFilePath = cacheDir + "/" + path;
        File file = new File(fullFilePath);
        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(fullFilePath, options);
        }
        // bitmap stays null both when the file is missing and when decoding fails, so either case
        // falls through to a download.
        if (bitmap != null) {
            picView.setImageBitmap(bitmap);
        } else {
            // The flags make the dialog indeterminate and not cancelable; keys pressed while it is
            // up go to PicKeyListener.
            loadingDialog = ProgressDialog.show(Pic.this, "", "正在加载...", true,
                    false);
            loadingDialog.setOnKeyListener(new PicKeyListener(this));
            new PicDownloadThread(this).start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        GFAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        GFAgent.onResume(this);
    }
}
