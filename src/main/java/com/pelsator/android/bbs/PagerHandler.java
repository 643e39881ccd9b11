/*
 * On its thread, stores each message's list as the pager's articles and shows the article list for
 * the page index carried in what.
 */
package com.pelsator.android.bbs;

import android.os.Handler;
import android.os.Message;

final class PagerHandler extends Handler
{
	final  Adapter_MainViewPager  pager;
	
	PagerHandler(Adapter_MainViewPager adapter)
	{
		pager = adapter;
		
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		pager.articles = (java.util.ArrayList) msg.obj;
		pager.showArticleList(msg.what);
	}
}
