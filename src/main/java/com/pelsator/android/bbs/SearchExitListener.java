/*
 * Dialog button listener that closes the search screen. The hold and push-left-out animations
 * replace the default activity transition.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class SearchExitListener
    implements android.content.DialogInterface.OnClickListener
{

    SearchExitListener(Search search)
    {
        super();
        this.search = search;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton)
    {
        search.finish();
        search.overridePendingTransition(R.anim.hold, R.anim.push_left_out);
    }

    final Search search;
}
