/*
 * Click listener that opens the Uploadlist activity from the post screen; it behaves the same as
 * the upload button listener.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;

final class PostUploadClickListener implements android.view.View.OnClickListener
{

    PostUploadClickListener(Post post)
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
