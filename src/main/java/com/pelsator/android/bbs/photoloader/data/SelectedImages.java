/*
 * A static list changed in place by the album and preview listeners.
 */
package com.pelsator.android.bbs.photoloader.data;

import java.util.ArrayList;

/**
 * 已选的照片（最多 9 张），各页面共用。
 */
public class SelectedImages {
	public static ArrayList<ImageItem> images = new ArrayList<ImageItem>();
}
