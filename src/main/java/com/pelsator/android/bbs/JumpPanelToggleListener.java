package com.pelsator.android.bbs;

import android.view.View;

final class JumpPanelToggleListener implements View.OnClickListener
{
	final Viewthread viewThread;
	JumpPanelToggleListener(Viewthread viewthread1)
	{
		super();
		viewThread = viewthread1;		
	}
	public void onClick(View v) {
			// jumpPanelVisible alone decides show or hide, so it must stay in step with the
			// panel's visibility.
			if(viewThread.jumpPanelVisible)
			{
				viewThread.jumpPanelVisible=false;
				viewThread.jumpPanel.startAnimation(viewThread.hideAnimation);
				viewThread.jumpPanel.setVisibility(View.GONE);
			}
			else
			{
				viewThread.jumpPanelVisible=true;
				viewThread.jumpPanel.startAnimation(viewThread.showAnimation);
				viewThread.jumpPanel.setVisibility(View.VISIBLE);
				//往编辑框中填入当前的页码
				viewThread.jumpPageInput.setText(viewThread.currentPageText.getText().toString());
			}
	}
}
