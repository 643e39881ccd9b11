/*
 * Lists the static AlbumActivity.albumFolders, reading it afresh on each call instead of keeping a
 * copy. Each row shows the folder's first photo as a cover (the shared empty bitmap when the
 * folder has none), the folder name, and its photo count in parentheses. Tapping a row passes its
 * position to PhotoHelper.selectFolder and closes the hosting activity.
 */
package com.pelsator.android.bbs.photoloader.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsator.android.bbs.R;
import com.pelsator.android.bbs.photoloader.activity.AlbumActivity;
import com.pelsator.android.bbs.photoloader.data.ImageBucket;
import com.pelsator.android.bbs.photoloader.data.ImageItem;
import com.pelsator.android.bbs.utils.PhotoHelper;

/**
 * 相册文件夹列表（AlbumActivity.albumFolders）：首张照片、名称和张数。点一个文件夹，照片页只显示它的照片。
 */
public class FolderAdapter extends BaseAdapter implements View.OnClickListener {
	private final Context context;

	public FolderAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null folder list counts as empty.
		return AlbumActivity.albumFolders == null ? 0 : AlbumActivity.albumFolders.size();
	}

	@Override
	public Object getItem(int position) {
		return AlbumActivity.albumFolders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.plugin_camera_select_folder, parent, false);
			convertView.setOnClickListener(this);
		}
		ImageBucket bucket = AlbumActivity.albumFolders.get(position);
		ImageView cover = (ImageView) convertView.findViewById(R.id.file_image);
		if (bucket.imageList.size() > 0) {
			cover.setImageBitmap(ImageItem.decode(bucket.imageList.get(0).imagePath, 200));
		} else {
			cover.setImageBitmap(AlbumActivity.emptyBitmap);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(bucket.bucketName);
		((TextView) convertView.findViewById(R.id.filenum)).setText("(" + bucket.imageList.size() + ")");
		// A recycled row must have its current position tagged again for onClick.
		convertView.setTag(position);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The context must be the Activity to finish, since it is cast to one. The selection is
		// reported before finishing.
		PhotoHelper.selectFolder(context, (Integer) v.getTag());
		((Activity) context).finish();
	}
}
