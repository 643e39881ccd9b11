/*
 * Runnable, executed on PictureLoader's thread pool, that downloads one image, puts its bitmap
 * into the owner's memoryCache and hands the drawable to a Handler. downloadDrawable already
 * writes the disk file or soft reference, so run adds only the in-memory copy.
 */
package com.pelsator.android.bbs;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class DownloadTask implements Runnable {

    /** PictureLoader. */
    final PictureLoader owner;
    
    /** Image download url. */
    private final String url;
    
    /** Handler. */
    private final Handler handler;

    /**
     * 
     * @param loader
     *            PictureLoader.
     * @param dlUrl
     *            Image download url.
     * @param dlHandler
     *            Handler.
     */
    DownloadTask(final PictureLoader loader, final String dlUrl,
            final Handler dlHandler) {
        owner = loader;
        url = dlUrl;
        handler = dlHandler;
    }

    @Override
    public final void run() {
        Drawable drawable = PictureLoader.downloadDrawable(url);
        Bitmap bitmap = BbsUtils.toBitmap(drawable);
        // Only a non-null url and bitmap are cached; the message below is still sent when the
        // download failed, carrying a null drawable.
        if (url != null) {
            if (bitmap != null) {
                owner.memoryCache.put(url, bitmap);
            }
        }
        // what is 0 and obj the drawable; the Handler delivers it on the thread whose Looper it
        // was created on.
        Message message = handler.obtainMessage(0, drawable);
        handler.sendMessage(message);
    }
}
