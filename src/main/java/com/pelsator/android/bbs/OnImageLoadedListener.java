package com.pelsator.android.bbs;

import android.graphics.drawable.Drawable;

/**
 * drawable is null when the download failed. Calls arrive on the handler's thread.
 */
public interface OnImageLoadedListener {

    /**
     * Called when image is loaded.
     * 
     * @param drawable
     *            Loaded image.
     * @param url
     *            The download url.
     */
    void onDrawableLoaded(Drawable drawable, String url);
}
