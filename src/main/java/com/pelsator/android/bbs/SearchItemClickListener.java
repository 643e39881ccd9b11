/*
 * Handles taps on search result rows by reading the row's thread id text. A row with an empty id
 * loads the next results page, or shows a toast when already on the last page. A row with an id
 * opens the thread view and records the id in click history.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class SearchItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    SearchItemClickListener(Search search)
    {
        super();
        this.search = search;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int index, long id)
    {
        Intent intent = new Intent(search, Viewthread.class);
        TextView textview = (TextView)view.findViewById(R.id.itemTid);
        String tid = (String)textview.getText();
        if (tid.equals(""))
        {
            // The page and max-page text views hold integers. For example, page 2 of 3 loads page
            // 3, while page 3 of 3 shows the toast.
            if (Integer.parseInt(search.pageText.getText().toString()) < Integer.parseInt(search.maxPageText.getText().toString()))
                Search.loadNextPage(search);
            else
                BbsUtils.showToast(search.getApplicationContext(), "\u5DF2\u7ECF\u662F\u6700\u540E\u4E86");
        } else
        {
            intent.putExtra("subject", "");
            intent.putExtra("tid", tid);
            intent.putExtra("clickfrom", "list");
            // Only the first click on a thread adds it to history and refreshes the list, so the
            // rows reflect the updated history.
            if (!BbsUtils.isInHistory(search, "tid", tid))
            {
                BbsUtils.addClickHistory(search, "tid", tid);
                search.resultAdapter.notifyDataSetChanged();
            }
            // Opened with request code 1, so the result comes back to this search activity.
            search.startActivityForResult(intent, 1);
        }
    }

    final Search search;
}
