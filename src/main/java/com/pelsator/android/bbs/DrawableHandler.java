/*
 * Handler that turns a finished download message back into a listener call, on the thread that
 * created it, and passes along the URL it was built for.
 */
package com.pelsator.android.bbs;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class DrawableHandler extends Handler {

    /** PictureLoader. */
    final PictureLoader owner;

    /** Delegated OnImageLoadedListener. */
    private final OnImageLoadedListener listener;

    /** Image download url. */
    private final String url;

    /**
     * 
     * @param loader
     *            PictureLoader.
     * @param imageListener
     *            OnImageLoadedListener
     * @param dlUrl
     *            Image download url.
     */
    DrawableHandler(final PictureLoader loader,
            final OnImageLoadedListener imageListener, final String dlUrl) {
        owner = loader;
        listener = imageListener;
        url = dlUrl;
    }

    @Override
    public final void handleMessage(final Message message) {
        // message.obj is the Drawable that DownloadTask attached, possibly null; no bounds, alpha
        // or caching is applied here.
        listener.onDrawableLoaded((Drawable) message.obj, url);
    }
}
