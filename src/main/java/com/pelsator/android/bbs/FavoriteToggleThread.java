/*
 * Background thread that either adds the thread by threadId or, if it is already favorited,
 * removes it by favoriteId. It stores the reply in favoriteResult and reloads favorites page 1.
 */
package com.pelsator.android.bbs;

final class FavoriteToggleThread extends Thread
{
	final Viewthread viewThread;
	FavoriteToggleThread(Viewthread activity)
	{
		super();
		viewThread = activity;		
	}
	
	@Override
	public void run()
	{
		if(!viewThread.isFavorited())
		{
			viewThread.favoriteResult = BbsUtils.performFavoriteAction(viewThread, viewThread.session.getShareAuth(), "thread", "add", viewThread.threadId,"");
			BbsUtils.loadFavoriteThreads(viewThread, viewThread.session.getShareAuth(), "1",false);
		}
		else
		{
			viewThread.favoriteResult = BbsUtils.performFavoriteAction(viewThread, viewThread.session.getShareAuth(), "thread", "del", "",viewThread.favoriteId);
			BbsUtils.loadFavoriteThreads(viewThread, viewThread.session.getShareAuth(), "1",false);
		}
		// Sent last, so favoriteResult is already set when the handler processes message 2.
		viewThread.handler.sendEmptyMessage(2);
	}
}
