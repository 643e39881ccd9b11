package com.pelsator.android.bbs;

import android.view.View;

final class NextPageClickListener implements View.OnClickListener
{
	final Viewthread viewThread;
	NextPageClickListener(Viewthread viewthread)
	{
		super();
		viewThread = viewthread;	
	}
	public void onClick(View v) 
	{
			// The next page comes from the shown page number; past pageCount only a toast shows.
			int nextPage=Integer.parseInt(viewThread.currentPageView.getText().toString())+1;
			if(nextPage>viewThread.pageCount)
			{
				BbsUtils.showToast(viewThread.getApplicationContext(), "已经是最后一页");
			}
			else
			{
				viewThread.currentPage=nextPage;
				viewThread.loadThreadPage(viewThread.threadId,String.valueOf(viewThread.currentPage));				
			}
	}
}
