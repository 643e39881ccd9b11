/*
 * Shows gallery pages from local file paths. It replaces the network download with a direct decode
 * of the file.
 */
package com.pelsator.android.bbs.gallerywidget;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.pelsator.android.bbs.zoom.ZoomState;

import java.util.List;

/**
 * 头像页：图片来自本地文件路径。
 */
public class AvatarGalleryAdapter extends GalleryAdapter {

	public AvatarGalleryAdapter(Context context, List<String> paths) {
		super(context, paths);
	}

	@Override
	protected void loadImage(ZoomState page, String path) {
		// This runs synchronously inside instantiateItem. decodeFile returns null for a missing or
		// undecodable file.
		page.setImageBitmap(BitmapFactory.decodeFile(path));
	}
}
