package com.pelsator.android.bbs;

import android.view.View;

final class JumpPanelToggleListener implements View.OnClickListener
{
	final Viewthread viewThread;
	JumpPanelToggleListener(Viewthread activity)
	{
		super();
		viewThread = activity;		
	}
	public void onClick(View v) {
			// pageSelectOpen alone decides show or hide, so it must stay in step with the
			// panel's visibility.
			if(viewThread.pageSelectOpen)
			{
				viewThread.pageSelectOpen=false;
				viewThread.selectPagePanel.startAnimation(viewThread.slideOutAnimation);
				viewThread.selectPagePanel.setVisibility(View.GONE);
			}
			else
			{
				viewThread.pageSelectOpen=true;
				viewThread.selectPagePanel.startAnimation(viewThread.slideInAnimation);
				viewThread.selectPagePanel.setVisibility(View.VISIBLE);
				//往编辑框中填入当前的页码
				viewThread.selectPageNumView.setText(viewThread.currentPageView.getText().toString());
			}
	}
}
