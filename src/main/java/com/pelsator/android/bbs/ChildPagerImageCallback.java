/*
 * Refreshes the child view pager once an image load reports back; a null drawable leaves the pager
 * as it is.
 */
package com.pelsator.android.bbs;

import android.graphics.drawable.Drawable;

final class ChildPagerImageCallback implements OnImageLoadedListener {
	final Adapter_ChildViewPager pager;

	ChildPagerImageCallback(Adapter_ChildViewPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onDrawableLoaded(Drawable d, String name) {
		if (d != null) {
			pager.notifyDataSetChanged();
		}
	}
}
