/*
 * Click handler for the previous-page button. It takes the shown page number minus one, shows a
 * 已经是第一页 toast when the result is 0 or less, and otherwise sets currentPage and loads that page;
 * on page 1 only the toast appears.
 */
package com.pelsator.android.bbs;

import android.view.View;

final class PrevPageClickListener implements View.OnClickListener
{
	final Viewthread viewThread;
	PrevPageClickListener(Viewthread viewthread)
	{
		super();
		viewThread = viewthread;	
	}
	public void onClick(View v)
	{
			int prevPage=Integer.parseInt(viewThread.currentPageView.getText().toString())-1;
			if(prevPage<=0)
			{
				BbsUtils.showToast(viewThread.getApplicationContext(), "已经是第一页");
			}
			else
			{

				viewThread.currentPage=prevPage;
				viewThread.loadThreadPage(viewThread.threadId,String.valueOf(viewThread.currentPage));
			}
	}
}
