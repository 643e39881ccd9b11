/*
 * Click listener that opens the Uploadlist activity from the post screen, using the post activity
 * as context.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;

final class PostUploadButtonListener implements android.view.View.OnClickListener
{

    PostUploadButtonListener(Post post)
    {
        super();
        this.post = post;
    }

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent(post, Uploadlist.class);
        post.startActivity(intent);
    }

    final Post post;
}
