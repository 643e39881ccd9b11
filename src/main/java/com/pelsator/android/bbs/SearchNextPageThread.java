/*
 * Background thread that fetches the next search page. At or past the last page, it sends message
 * 1. Otherwise it stores requestedPage, reads the search id and stores the fetched items in
 * pendingItems, then sends message 2 so SearchResultHandler appends them.
 */
package com.pelsator.android.bbs;

final class SearchNextPageThread extends Thread
{

    SearchNextPageThread(Search search)
    {
        super();
        this.search = search;
    }

    @Override
    public final void run()
    {
        if (Integer.parseInt(search.pageText.getText().toString()) >= Integer.parseInt(search.maxPageText.getText().toString()))
        {
            search.handler.sendEmptyMessage(1);
        } else
        {
            // The next page is current page + 1; for example, page text "2" requests page 3.
            search.requestedPage = 1 + Integer.parseInt(search.pageText.getText().toString());
            search.searchId = search.searchIdText.getText().toString();
            search.pendingItems = BbsUtils.searchThreads(search, search.searchKey, search.forumFid, String.valueOf(search.requestedPage), search.searchId);
            search.handler.sendEmptyMessage(2);
        }
    }

    final Search search;
}
