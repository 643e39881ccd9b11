/*
 * Binds a photo list to grid cells, each showing a thumbnail decoded with a maxSide of 200 and a
 * checkbox that reflects membership in the selected list. Each cell is its own click target. A tap
 * flips the checkbox, then reports the cell's position and new state to the registered listener,
 * which may flip it back. Both lists are held by reference, so callers change them and then call
 * notifyDataSetChanged.
 */
package com.pelsator.android.bbs.photoloader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.pelsator.android.bbs.R;
import com.pelsator.android.bbs.photoloader.data.ImageItem;

import java.util.ArrayList;

/**
 * 照片网格：缩略图和选中标记。点一格切换选中，由监听者决定是否接受。
 */
public class AlbumGridAdapter extends BaseAdapter implements View.OnClickListener {

	public interface OnItemClickListener {
		void onItemClick(CompoundButton button, int position, boolean isChecked);
	}

	private final Context context;
	private final ArrayList<ImageItem> photos;
	/**
	 * Checked state comes from contains, and ImageItem has no equals override, so only the very
	 * same item objects count as selected.
	 */
	private final ArrayList<ImageItem> selected;
	private OnItemClickListener listener;

	public AlbumGridAdapter(Context context, ArrayList<ImageItem> photos, ArrayList<ImageItem> selected) {
		this.context = context;
		this.photos = photos;
		this.selected = selected;
	}

	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.plugin_camera_select_imageview, parent, false);
			convertView.setOnClickListener(this);
		}
		ImageItem item = photos.get(position);
		((ImageView) convertView.findViewById(R.id.image_view)).setImageBitmap(ImageItem.decode(item.imagePath, 200));
		((CheckBox) convertView.findViewById(R.id.toggle_button)).setChecked(selected.contains(item));
		// The position is rewritten on every bind because a recycled cell may now show another
		// row; onClick reads it back.
		convertView.setTag(position);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		CheckBox button = (CheckBox) v.findViewById(R.id.toggle_button);
		button.toggle();
		if (listener != null) {
			listener.onItemClick(button, (Integer) v.getTag(), button.isChecked());
		}
	}
}
