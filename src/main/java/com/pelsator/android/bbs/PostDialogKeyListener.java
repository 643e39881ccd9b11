/*
 * Dismisses the post screen's progress dialog when any key event reaches that dialog.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class PostDialogKeyListener implements DialogInterface.OnKeyListener
{

    PostDialogKeyListener(Post post)
    {
        super();
        this.post = post;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        post.progressDialog.dismiss();
        // Returning false leaves the key unconsumed, so the dialog's normal key handling, such as
        // back, still runs.
        return false;
    }

    final Post post;
}
