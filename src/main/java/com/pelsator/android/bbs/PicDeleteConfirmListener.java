/*
 * Confirm action of the picture-delete dialog. It rewrites the sharePath and shareAid entries in
 * the adapter's preferences without the deleted item's aid, then removes the row and refreshes the
 * list. The two entries are parallel |-separated lists, matched by index.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

final class PicDeleteConfirmListener implements DialogInterface.OnClickListener
{
	final PicDeleteClickListener parent;
	
    private final HashMap item;
	
	private final int position;
	
	PicDeleteConfirmListener(PicDeleteClickListener parent, HashMap item, int position) {
		this.parent = parent;
		this.item = item;
		this.position = position;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		SharedPreferences sPref = this.parent.adapter.context.getSharedPreferences(this.parent.adapter.prefName, parent.adapter.context.MODE_PRIVATE);
		ArrayList<String> pathEntries;
		ArrayList<String> aidEntries;
		pathEntries = new ArrayList<String>();
		aidEntries = new ArrayList<String>();
		String picsforshare = sPref.getString("sharePath", null);
		String aids = sPref.getString("shareAid", null);
		// Each rebuilt list ends with the literal "null", which the loop skips when it is read
		// back; if either entry is missing, both are written as just "null".
		String newPaths = "null";
		String newAids = "null";
		if (picsforshare != null && aids != null) {
			String[] piclist;
			String[] aidlist;
			piclist = picsforshare.split("\\|");// 分享图片列表
			aidlist = aids.split("\\|");// 分享列表aid
			pathEntries.addAll(Arrays.asList(piclist));
			aidEntries.addAll(Arrays.asList(aidlist));
			// Walking backwards while prepending keeps the original order: shareAid "5|7|null"
			// with item aid 7 skips "null" and "7", leaving "5|null".
			for (int i = aidEntries.size(); i > 0; i--) {
				if (!aidEntries.get(i - 1).equals("null")) {
					if (!aidEntries.get(i - 1).equals(this.item.get("aid"))) {// 当前删除的列表项aid
						newAids = aidEntries.get(i - 1).toString() + "|" + newAids;
						newPaths = pathEntries.get(i - 1).toString() + "|" + newPaths;
					}
				}
			}
		}
		SharedPreferences.Editor ed = sPref.edit();
		ed.putString("sharePath", newPaths);
		ed.putString("shareAid", newAids);
		ed.commit();
		// notifyDataSetChanged rebinds the visible rows, giving each a new delete listener with
		// its current position.
		this.parent.adapter.items.remove(this.position);// 删除列表项
		this.parent.adapter.notifyDataSetChanged(); // 通知listView刷新
	}

}
