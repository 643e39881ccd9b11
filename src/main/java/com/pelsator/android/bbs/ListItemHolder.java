package com.pelsator.android.bbs;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ListItemHolder
{

    private ListItemHolder(ArticleListAdapter articlelistadapter)
    {
        super();
        adapter = articlelistadapter;
    }

    ListItemHolder(ArticleListAdapter articlelistadapter, byte unused)
    {
        this(articlelistadapter);
    }

    final ArticleListAdapter adapter;
    TextView date;
    TextView author;
    TextView summary;
    TextView title;
    LinearLayout layout;
    ImageView icon;
}
