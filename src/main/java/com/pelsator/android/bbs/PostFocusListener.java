/*
 * Hides the emoticon grid whenever the view it is attached to gains focus; losing focus leaves the
 * grid as it is.
 */
package com.pelsator.android.bbs;

import android.view.View;

final class PostFocusListener implements android.view.View.OnFocusChangeListener
{

    PostFocusListener(Post post)
    {
        super();
        this.post = post;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
            post.smileGrid.setVisibility(View.GONE);
    }

    final Post post;
}
