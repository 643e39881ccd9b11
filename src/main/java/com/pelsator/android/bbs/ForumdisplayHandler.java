/*
 * Applies on the handler's thread the results that Forumdisplay's background workers leave in
 * activity fields. Message 0 redraws the forum list. Message 1 follows a favorite toggle from
 * FavoriteThread. Message 2 appends a page loaded by NextPageLoadThread. The workers write
 * favoriteResult or pendingList before sending, so this handler reads them afterwards. Every
 * message, known or not, ends by dismissing activity.pd.
 */
package com.pelsator.android.bbs;

import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.HashMap;

final class ForumdisplayHandler extends Handler {
	final Forumdisplay activity;
	
	ForumdisplayHandler(Forumdisplay activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0 :
				Forumdisplay.showForumList(activity);
				break;				
			case 1 :
				// A null or empty favoriteResult skips the icon, header and toast updates, but the
				// panel below still collapses.
				if (activity.favoriteResult != null && activity.favoriteResult.size() != 0) {						
					if (BbsUtils.isNightStyle(activity)) {
						if (activity.isFavorite()) {
							// The ids go to buildStateDrawable in the order normal, focused,
							// pressed. For a favorite forum the plain icon is the normal state and
							// the highlighted one is the pressed state; for a non-favorite the
							// order flips.
							Integer[] drawableArr = new Integer[] {
									R.drawable.detail_fav_normal_night,
									R.drawable.detail_fav_normal_night, 
									R.drawable.detail_fav_highlight_selected_night
							};
							StateListDrawable buttonDrawable = activity.modeView.buildStateDrawable(drawableArr);
							activity.btn_fav.setBackgroundDrawable(buttonDrawable);
						}						
						else {
							Integer[] drawableArr = new Integer[] {
									R.drawable.detail_fav_highlight_selected_night,
									R.drawable.detail_fav_normal_night, 
									R.drawable.detail_fav_normal_night
							};
							StateListDrawable buttonDrawable = activity.modeView.buildStateDrawable(drawableArr);
							activity.btn_fav.setBackgroundDrawable(buttonDrawable);
						}						
					}
					else {
						if (activity.isFavorite()) {
							Integer[] drawableArr = new Integer[] {
									R.drawable.detail_fav_normal,
									R.drawable.detail_fav_highlight_normal, 
									R.drawable.detail_fav_highlight_selected
							};
							StateListDrawable buttonDrawable = activity.modeView.buildStateDrawable(drawableArr);
							activity.btn_fav.setBackgroundDrawable(buttonDrawable);
						}						
						else {
							Integer[] drawableArr = new Integer[] {
									R.drawable.detail_fav_highlight_selected,
									R.drawable.detail_fav_highlight_normal, 
									R.drawable.detail_fav_normal
							};
							StateListDrawable buttonDrawable = activity.modeView.buildStateDrawable(drawableArr);
							activity.btn_fav.setBackgroundDrawable(buttonDrawable);
						}
					}					
					
					// Night and day branches set the same two header texts, so only isFavorite
					// affects the result.
					if (BbsUtils.isNightStyle(activity)) {
						if (activity.isFavorite()) {
							activity.favheader.setText("取消收藏");
						}						
						else {
							activity.favheader.setText("收藏本板");
						}
					}
					else {
						if (activity.isFavorite()) {
							activity.favheader.setText("取消收藏");
						}						
						else {
							activity.favheader.setText("收藏本板");
						}						
					}
					
					// The toast text is the "info" entry of the first result map.
					String resultMsg = ((HashMap<String, String>)activity.favoriteResult.get(0)).get("info").toString();
					BbsUtils.showToast(activity.getApplicationContext(), resultMsg);
				}
				
				// Collapses the options panel after a favorite action, using the same steps and
				// flag update as the expander toggle.
				if (activity.menuShow) {
					activity.menuShow = false;
					activity.menupanel.startAnimation(activity.hideAnim);
					activity.menupanel.setVisibility(View.GONE);
					activity.menubutton.setImageResource(R.drawable.expander_close);
				}
				
				break;
			case 2 :
				// pageno was set by NextPageLoadThread before it sent this message.
				activity.footerPage.setText(String.valueOf(activity.pageno));
				
				if (activity.pendingList != null && activity.pendingList.size() != 0) {
					activity.forumList.addAll(activity.pendingList);
					activity.adapter.notifyDataSetChanged();
					
					// Index of the first appended row. For example, 20 old rows plus 20 new ones
					// give 40 - 20 = 20, so the list jumps to the new page's top. A result of 0
					// means the list was empty before, and the selection is left alone.
					int selectionIndex = activity.forumList.size() - activity.pendingList.size();
					if (selectionIndex > 0) {
						activity.lv.setSelection(selectionIndex);
					}
				}
						
				// Compares the footer's max-page text with the new page number; a match switches
				// the footer text to say nothing more remains.
				if (activity.footerMaxpage.getText().equals(String.valueOf(activity.pageno))) {
					activity.footertext.setText("没有内容了");
				}
				
				break;
		}
		
		// Runs after every message, so each worker's single send also closes pd.
		activity.pd.dismiss();
	}
}
