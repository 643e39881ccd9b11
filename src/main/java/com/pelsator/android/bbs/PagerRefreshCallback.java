/*
 * Image-load listener that makes the owning Adapter_ChildViewPager redraw its pages once a
 * drawable arrives; a null drawable is ignored.
 */
package com.pelsator.android.bbs;

import android.graphics.drawable.Drawable;

final class PagerRefreshCallback implements OnImageLoadedListener {
    PagerRefreshCallback(Adapter_ChildViewPager adapter) {
        this.pager = adapter;
    }
    @Override
    public final void onDrawableLoaded(Drawable drawable, String tag) {
        if (drawable != null) {
            this.pager.notifyDataSetChanged();
        }
    }
    final Adapter_ChildViewPager pager;
}
