package com.pelsator.android.bbs;

import android.view.View;

final class SearchCloseClickListener implements android.view.View.OnClickListener
{

    SearchCloseClickListener(Search search1)
    {
        super();
        search = search1;
    }

    @Override
    public final void onClick(View v)
    {
        search.finish();
        search.overridePendingTransition(R.anim.hold, R.anim.push_left_out);
    }

    final Search search;
}
