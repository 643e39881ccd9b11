/*
 * Click handler for the favorite button. It asks Viewthread.isFavorited() to choose between a
 * confirm-removal and a confirm-add message, then shows an alert wired to FavoriteConfirmListener
 * and FavoriteCancelListener.
 */
package com.pelsator.android.bbs;

import android.app.AlertDialog;
import android.view.View;

final class FavoriteClickListener implements View.OnClickListener
{
	final Viewthread viewThread;
	FavoriteClickListener(Viewthread activity)
	{
		super();
		viewThread = activity;		
	}
	public void onClick(View v) {
			//根据收藏状态确定提示文字
			String favStr="";
			// State is read when the dialog opens; nothing changes until the user confirms.
			if(viewThread.isFavorited())
			{
				favStr="您确定要取消收藏本帖吗？";
			}
			else
			{
				favStr="您确定要收藏本帖吗？";
			}
			
	        AlertDialog.Builder builder = new AlertDialog.Builder(viewThread);
	        builder.setMessage(favStr);
	        builder.setTitle("提示");
	        builder.setPositiveButton("确认", new FavoriteConfirmListener(this));
	        builder.setNegativeButton("取消", new FavoriteCancelListener(this));
	        builder.create().show();																	
	}
}
