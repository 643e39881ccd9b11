/*
 * Plain holder for one list row: the owning ArticleListAdapter plus text, layout and image view
 * fields. It has no behavior; callers fill and read the view fields directly.
 */
package com.pelsator.android.bbs;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ListItemHolder
{

    ListItemHolder(ArticleListAdapter articlelistadapter)
    {
        super();
        adapter = articlelistadapter;
    }

    final ArticleListAdapter adapter;
    TextView tidView;
    TextView summaryView;
    TextView aidView;
    TextView title;
    LinearLayout layout;
    ImageView icon;
}
