/*
 * Puts a downloaded avatar into the Space screen's avatarImage. A null drawable leaves the current
 * image in place.
 */
package com.pelsator.android.bbs;

import android.graphics.drawable.Drawable;

/**
 * Space 的头像下载完成后显示在头像位置
 */
final class AvatarLoadCallback implements OnImageLoadedListener {
	final Space space;

	AvatarLoadCallback(Space space) {
		this.space = space;
	}

	@Override
	public final void onDrawableLoaded(Drawable drawable, String url) {
		if (drawable != null) {
			space.avatarImage.setImageDrawable(drawable);
		}
	}
}
