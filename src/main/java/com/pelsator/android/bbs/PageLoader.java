/*
 * Runs off the main thread to fetch page pageNumber of the article list for pageNames[index] into
 * the pager's extraArticles. It then sends refreshHandler a what=1 message whose bundle carries
 * index and clickIndex as strings. On a failure the exception is caught and no message is sent.
 */
package com.pelsator.android.bbs;

import android.os.Bundle;
import android.os.Message;

final class PageLoader implements Runnable
{
    final Adapter_MainViewPager  pager;
    
    private final int clickIndex;
    private final int  index;         
    
    PageLoader(Adapter_MainViewPager adapter, int indexInt, int clickIndexInt)
    {
    	pager = adapter ;
    	
    	index = indexInt;
    	clickIndex = clickIndexInt;
    	
    }
    
    @Override
    public final void run()
	{
		try {
			pager.extraArticles = BbsUtils.loadArticleList(pager.context,
					pager.pageNames[index], String.valueOf(pager.pageNumber),
					false);
			Message msg = new Message();
			msg.what = 1;
			Bundle bundle = new Bundle();
			bundle.putString("position", String.valueOf(index));
			bundle.putString("clickposition", String.valueOf(clickIndex));
			msg.setData(bundle);
			pager.refreshHandler.sendMessage(msg);
		} catch (Exception e) {
		}
	}
}
