package com.pelsator.android.bbs;

import android.graphics.drawable.Drawable;

final class ChildPagerImageListener
    implements OnImageLoadedListener
{

    ChildPagerImageListener(Adapter_ChildViewPager adapter_childviewpager)
    {
        super();
        pager = adapter_childviewpager;
    }

    @Override
    public final void onDrawableLoaded(Drawable drawable, String s)
    {
        if (drawable != null)
            pager.notifyDataSetChanged();
    }

    final Adapter_ChildViewPager pager;
}
