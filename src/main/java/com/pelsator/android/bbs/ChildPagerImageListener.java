/*
 * Refreshes a child view pager when an image finishes loading. A non-null drawable calls
 * notifyDataSetChanged on the held adapter so the pages redraw; a null drawable changes nothing.
 */
package com.pelsator.android.bbs;

import android.graphics.drawable.Drawable;

final class ChildPagerImageListener
    implements OnImageLoadedListener
{

    ChildPagerImageListener(Adapter_ChildViewPager adapter)
    {
        super();
        pager = adapter;
    }

    @Override
    public final void onDrawableLoaded(Drawable drawable, String name)
    {
        if (drawable != null)
            pager.notifyDataSetChanged();
    }

    final Adapter_ChildViewPager pager;
}
