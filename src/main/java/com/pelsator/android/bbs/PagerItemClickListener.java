/*
 * Item-click handler for the post list that acts only on its last two rows. The last row loads the
 * next page when its footer reads 查看下页内容, taking the page number from the one shown. The row
 * before it is a link row: a forum thread address opens a new Viewthread for that thread id with
 * clickfrom "url". Any other address is handed to the system with ACTION_VIEW.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PagerItemClickListener implements AdapterView.OnItemClickListener
{
	final Viewthread viewThread;

	PagerItemClickListener(Viewthread viewthread)
	{
		viewThread = viewthread;	
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) 
	{
			// position is zero-based, so position+1 equal to the count means the last row; with 22
			// rows, that is position 21.
			if((position+1)==viewThread.postList.getAdapter().getCount())
			{
				//如果最后一项的文字是查看下页内容则当前页数加1并且刷新
				if(viewThread.footerText.getText().equals("查看下页内容"))
				{
					// The footer text alone decides here; pageCount is not consulted.
					int nextPage=Integer.parseInt(viewThread.currentPageView.getText().toString())+1;			
					viewThread.currentPage=nextPage;
					viewThread.loadThreadPage(viewThread.threadId,String.valueOf(viewThread.currentPage));
				}
				
			}
			
			// The second-to-last position is the link row, and it acts only when both its text and
			// adUrl are non-empty.
			if((position+2)==viewThread.postList.getAdapter().getCount())
			{
				
				if(!viewThread.adTextView.getText().equals("")&&!viewThread.adUrl.equals(""))
				{
					//如果网址是论坛帖子就打开该链接继续浏览否则打开浏览器
					Pattern disPattern=Pattern.compile("http://board.example/thread-(\\d+)-(\\d+)-(\\d+)\\.html");
					Matcher checkMatcher=disPattern.matcher(viewThread.adUrl);
					// find() searches anywhere in adUrl, so surrounding text does not stop a
					// match.
					if(checkMatcher.find())
					{
						// The first number after thread-, e.g. thread-123-1-1.html gives 123.
						String tid=checkMatcher.group(1);
						if(tid!=null)
						{
							Intent intent=new Intent(viewThread, Viewthread.class);
							intent.putExtra("tid",tid);
							intent.putExtra("subject","");
							intent.putExtra("clickfrom","url");
							viewThread.startActivity(intent);
						}
					}
					else
					{
						Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(viewThread.adUrl));
						viewThread.startActivity(intent);

					}
				}
			}
	}
}
