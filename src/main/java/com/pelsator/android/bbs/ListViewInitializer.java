/*
 * When an action completes, starts a PicListLoader thread for the page index, then stores that
 * page's main_listview as the pager's current listView.
 */
package com.pelsator.android.bbs;

import android.view.View;

final class ListViewInitializer   implements ActionListener
{
    final Adapter_MainViewPager  pager;
    private final int index;
        
    ListViewInitializer(Adapter_MainViewPager adapter, int pageIndex)
	{
		pager = adapter;
		index = pageIndex;
		
	}
    
    @Override
    public final void onComplete()
    {
    	new Thread(new PicListLoader(this, index)).start();
    	pager.listView = (Class_MyListView) ((View) pager.pageViews.get(index)).findViewById(R.id.main_listview);
    }

}
