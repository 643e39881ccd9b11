/*
 * Applies search thread results on the UI thread. Message 0 displays the first query's results,
 * and message 2 sets the page number and appends pendingItems. Message 1 and any other code skip
 * straight to the end. Every message ends by dismissing the loading dialog.
 */
package com.pelsator.android.bbs;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

final class SearchResultHandler extends Handler
{

    SearchResultHandler(Search search)
    {
        super();
        this.search = search;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 0:
            Search.displayResults(search);
            break;
        case 2:
            search.pageText.setText(String.valueOf(search.requestedPage));
            if (search.pendingItems != null && search.pendingItems.size() != 0)
            {
                // An empty itemMsg on the first item marks a good page. Any other text is treated
                // as an error, and a toast is shown instead of appending.
                if (((String)((HashMap)search.pendingItems.get(0)).get("itemMsg")).toString().equals(""))
                {
                    search.results.addAll(search.pendingItems);
                    search.resultAdapter.notifyDataSetChanged();
                    // Selection lands on the first new row. For example, 20 old plus 20 new
                    // results gives 40 - 20 = 20.
                    int selection = search.results.size() - search.pendingItems.size();
                    if (selection > 0)
                        search.resultList.setSelection(selection);
                } else
                {
                    BbsUtils.showToast(search, "\u5185\u5BB9\u8BFB\u53D6\u5931\u8D25,\u8BF7\u8FD4\u56DE\u91CD\u65B0\u641C\u7D22");
                }
            }
            // When the requested page equals the max page, the footer text changes to mark the end
            // of the results.
            if (search.maxPageText.getText().equals(String.valueOf(search.requestedPage)))
                search.footerText.setText("\u6CA1\u6709\u5185\u5BB9\u4E86");
            break;
        default:
            break;
        }
        search.loadingDialog.dismiss();
    }

    final Search search;
}
