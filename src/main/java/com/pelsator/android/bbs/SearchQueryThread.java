package com.pelsator.android.bbs;

final class SearchQueryThread extends Thread
{

    SearchQueryThread(Search search1)
    {
        super();
        search = search1;
    }

    @Override
    public final void run()
    {
        search.searchId = search.searchIdText.getText().toString();
        search.results = BbsUtils.searchThreads(search, search.searchKey, search.forumFid, "", search.searchId);
        search.handler.sendEmptyMessage(0);
    }

    final Search search;
}
