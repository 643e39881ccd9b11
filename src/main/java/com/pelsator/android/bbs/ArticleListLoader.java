package com.pelsator.android.bbs;

import android.os.Message;
import android.util.Log;

final class ArticleListLoader   implements Runnable
{
    final Adapter_MainViewPager  pager;
    private final int index;
    
    ArticleListLoader(Adapter_MainViewPager  adapter, int position)
    {
    	pager = adapter;
    	index = position;
    	
    }
    
    @Override
    public final void run(){
    	
    	try
		{
			// Loads page "1" for pageNames[index] off the main thread. The list travels in the
			// message and the handler puts it in articles, so another page's load cannot replace it.
			java.util.ArrayList list = BbsUtils.loadArticleList(pager.context, pager.pageNames[index], "1", false);
			Log.d("abc", "load_articleList_action executor = " + pager.pageNames[index]);
			Message message = new Message();
			message.what = index;
			message.obj = list;
			pager.handler.sendMessage(message);
		} catch (Exception e) {
			// No list: the page shows the timeout toast.
			pager.handler.sendMessage(pager.handler.obtainMessage(index));
		}
    }
}
