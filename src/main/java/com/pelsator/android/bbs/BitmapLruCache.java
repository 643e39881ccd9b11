/*
 * LRU cache for PictureLoader whose budget is counted in bitmap bytes rather than in number of
 * entries.
 */
package com.pelsator.android.bbs;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache {
    BitmapLruCache(final PictureLoader ownerArg, final int size) {
        super(size);
        owner = ownerArg;
    }

    /** PictureLoader. */
    final PictureLoader owner;

    @Override
    protected final int sizeOf(final Object key, final Object value) {
        final Bitmap bitmap = (Bitmap) value;
        // Row bytes times height is the size of the pixel buffer, which matches the byte budget
        // PictureLoader computes from the memory class.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
