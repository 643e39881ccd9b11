/*
 * Click listener that finishes the search screen, then replaces the default exit animation with a
 * hold and slide-left-out transition.
 */
package com.pelsator.android.bbs;

import android.view.View;

final class SearchCloseClickListener implements android.view.View.OnClickListener
{

    SearchCloseClickListener(Search search)
    {
        super();
        this.search = search;
    }

    @Override
    public final void onClick(View v)
    {
        search.finish();
        search.overridePendingTransition(R.anim.hold, R.anim.push_left_out);
    }

    final Search search;
}
