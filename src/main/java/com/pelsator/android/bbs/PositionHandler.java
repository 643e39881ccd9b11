/*
 * Reads the position and clickposition strings from a message bundle. When both are present, it
 * parses them and calls Adapter_MainViewPager.showMoreArticles with the pager; a message missing
 * either key is only logged.
 */
package com.pelsator.android.bbs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class PositionHandler extends Handler
{
	final Adapter_MainViewPager pager;	
	
	PositionHandler(Adapter_MainViewPager  adapter)
	{
		pager =  adapter;
		
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		Bundle bundle = msg.getData();
		Log.d("abc", "myHandler position = " + bundle.getString("position"));
		Log.d("abc", "myHandler msg.what = " + msg.what);
		if ((bundle.getString("position") == null)
				|| (bundle.getString("clickposition") == null))
			return;
		Adapter_MainViewPager.showMoreArticles(pager, Integer.parseInt(bundle.getString("position")),
				Integer.parseInt(bundle.getString("clickposition")));
	}
}
