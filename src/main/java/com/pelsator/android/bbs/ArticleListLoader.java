package com.pelsator.android.bbs;

import android.os.Message;
import android.util.Log;

final class ArticleListLoader   implements Runnable
{
    final Adapter_MainViewPager  pager;
    private final int index;
    
    ArticleListLoader(Adapter_MainViewPager  adapter, int indexInt)
    {
    	pager = adapter;
    	index = indexInt;
    	
    }
    
    @Override
    public final void run(){
    	
    	try
		{
			// Loads page "1" for pageNames[index] off the main thread. articles is assigned before
			// the message is sent, so the handler sees the new list.
			pager.articles = BbsUtils.loadArticleList(pager.context, pager.pageNames[index], "1", false);
			Log.d("abc", "load_articleList_action executor = " + pager.pageNames[index]);
			Message message = new Message();
			message.what = index;
			// 本页的列表随消息带给Handler，其他页的加载不会覆盖它
			message.obj = pager.articles;
			pager.handler.sendMessage(message);
		} catch (Exception e) {
		}
    }
}
