/*
 * Confirm handler for the jump-to-page box. It clamps the typed number into the range from 1 to
 * the shown maximum page. If the result differs from the shown current page, it closes the panel,
 * re-enables the page bar and favorite button, hides the keyboard and loads that page. Empty input
 * shows a toast instead.
 */
package com.pelsator.android.bbs;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class JumpPageConfirmListener implements View.OnClickListener
{
	final Viewthread viewThread;
	JumpPageConfirmListener(Viewthread activity)
	{
		super();
		viewThread = activity;		
	}
	
	public void onClick(View v) {
			if(!viewThread.selectPageNumView.getText().toString().equals("")&&viewThread.selectPageNumView.getText()!=null)
			{
				String jumpStr=viewThread.selectPageNumView.getText().toString();
				//判断页数如果超过最大页数则页数等于最大页数（十位以上的数字也超过）
				if(jumpStr.length()>9||Integer.parseInt(jumpStr)>Integer.parseInt(viewThread.maxPageView.getText().toString()))
				{
					jumpStr=viewThread.maxPageView.getText().toString();
				}
				// Page 0 does not exist; the first page is 1.
				if(Integer.parseInt(jumpStr)<1)
				{
					jumpStr="1";
				}
				// Choosing the page already shown does nothing, and the panel stays open.
				if(!jumpStr.equals(viewThread.currentPageView.getText().toString()))
				{
					viewThread.selectPagePanel.setVisibility(View.GONE);
					viewThread.pageSelectOpen=false;
					viewThread.pageBar.setEnabled(true);
					viewThread.favButton.setEnabled(true);
					//隐藏软键盘
					InputMethodManager imm = (InputMethodManager)viewThread.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(viewThread.selectPageNumView.getWindowToken(), 0);
					
					viewThread.loadThreadPage(viewThread.threadId,jumpStr);
					// Example: typing 12 with a maximum of 8 clamps jumpStr to "8", so page 8 is
					// loaded and recorded.
					viewThread.currentPage=Integer.parseInt(jumpStr);
				}
			}
			else
			{
				//显示提示消息
				BbsUtils.showToast(viewThread.getApplicationContext(), "请输入数字");
			}
	}
}
