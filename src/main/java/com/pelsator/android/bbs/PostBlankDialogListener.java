/*
 * Dialog click listener for the post screen whose onClick does nothing, so any dismissal comes
 * from the dialog itself.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class PostBlankDialogListener implements DialogInterface.OnClickListener
{

    PostBlankDialogListener(Post post)
    {
        super();
        this.post = post;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }

    final Post post;
}
