/*
 * Holds a folder name and its photo list; the list starts empty and AlbumHelper appends to it.
 */
package com.pelsator.android.bbs.photoloader.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册文件夹及其照片。
 */
public class ImageBucket {
	public String bucketName;
	public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
