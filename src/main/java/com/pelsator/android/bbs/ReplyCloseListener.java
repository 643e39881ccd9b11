/*
 * Leaves the reply screen without posting. It dismisses the dialog, hides the keyboard, clears the
 * screen's stored preferences and finishes with a slide-out transition.
 */
package com.pelsator.android.bbs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

final class ReplyCloseListener
    implements android.content.DialogInterface.OnClickListener
{

    ReplyCloseListener(Reply reply)
    {
        super();
        this.reply = reply;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        ((InputMethodManager)reply.getSystemService("input_method")).hideSoftInputFromWindow(reply.messageInput.getWindowToken(), 0);
        // commit writes synchronously, so the cleared preferences are saved before the activity
        // finishes.
        reply.getSharedPreferences(reply.preferenceName, Context.MODE_PRIVATE).edit().clear().commit();
        reply.finish();
        reply.overridePendingTransition(R.anim.hold, R.anim.push_left_out);
    }

    final Reply reply;
}
