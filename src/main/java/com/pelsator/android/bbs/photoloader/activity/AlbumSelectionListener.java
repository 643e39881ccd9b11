/*
 * Receives each grid tap after the checkbox has already flipped, applies the change to
 * SelectedImages.images, and refreshes the done button.
 */
package com.pelsator.android.bbs.photoloader.activity;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.pelsator.android.bbs.photoloader.adapter.AlbumGridAdapter;
import com.pelsator.android.bbs.photoloader.data.ImageItem;
import com.pelsator.android.bbs.photoloader.data.SelectedImages;

/**
 * 选中或取消一张照片；最多 9 张，第 10 张被拒绝。
 */
final class AlbumSelectionListener implements AlbumGridAdapter.OnItemClickListener {
	final AlbumActivity album;

	AlbumSelectionListener(AlbumActivity album) {
		this.album = album;
	}

	@Override
	public void onItemClick(CompoundButton button, int position, boolean isChecked) {
		ImageItem item = album.allPhotos.get(position);
		if (isChecked) {
			// With nine already chosen, a tenth check is undone on the checkbox itself and
			// reported by toast. Returning early skips updateDoneButton, since nothing changed.
			if (SelectedImages.images.size() >= 9) {
				button.setChecked(false);
				Toast.makeText(album, "最多只能选择9张图片", Toast.LENGTH_SHORT).show();
				return;
			}
			SelectedImages.images.add(item);
		} else {
			album.removeSelectedPhoto(item);
		}
		album.updateDoneButton();
	}
}
