/*
 * Queries external image media through a lazily created singleton and groups the rows into
 * ImageBucket objects keyed by BUCKET_ID. init must run before the first load because the query
 * uses the stored ContentResolver. Rows arrive newest first and the LinkedHashMap keeps insertion
 * order, so folders appear in the order of their newest photo and each folder lists its photos
 * newest first. Later calls reuse the grouped result unless a refresh is requested.
 */
package com.pelsator.android.bbs.photoloader.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从媒体库读取设备上的照片，按文件夹（bucket）分组。
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private ContentResolver resolver;
	private final LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
	private boolean built = false;

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		resolver = context.getContentResolver();
	}

	/** refresh 为 false 时用已读过的结果 */
	public List<ImageBucket> getImageBuckets(boolean refresh) {
		if (refresh || !built) {
			buildBuckets();
		}
		// A new list is returned each time, but the ImageBucket objects inside it are the cached
		// ones.
		return new ArrayList<ImageBucket>(buckets.values());
	}

	/** 文件夹列表（与照片的分组相同） */
	public List<ImageBucket> getFolderBuckets(boolean refresh) {
		return getImageBuckets(refresh);
	}

	private void buildBuckets() {
		buckets.clear();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA };
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
				ImageBucket bucket = buckets.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
					buckets.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
				item.imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				bucket.imageList.add(item);
			}
			cursor.close();
		}
		// The result is marked built even when the query returns null, so an empty result is
		// reused until a refresh.
		built = true;
	}
}
