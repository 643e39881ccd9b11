/*
 * Background thread for the first search query. It reads the search id, fetches results with an
 * empty page argument into search.results, then sends message 0 to display them.
 */
package com.pelsator.android.bbs;

final class SearchQueryThread extends Thread
{

    SearchQueryThread(Search search)
    {
        super();
        this.search = search;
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
