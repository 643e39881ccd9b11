/*
 * Handles the confirm button of the result dialog built by ReplyResultHandler. When the server
 * message equals "1", it reports result code 1000 to the calling activity, hides the keyboard,
 * clears the reply preferences and closes the screen. Any other message only closes the dialog,
 * leaving the user on the reply screen.
 */
package com.pelsator.android.bbs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

final class ReplyConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    ReplyConfirmListener(ReplyResultHandler resultHandler, String postMsg)
    {
        super();
        handler = resultHandler;
        message = postMsg;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        if (message.equals("1"))
        {
            Intent intent = new Intent();
            // setResult must run before finish for the caller to receive code 1000.
            handler.reply.setResult(1000, intent);
            ((InputMethodManager)handler.reply.getSystemService("input_method")).hideSoftInputFromWindow(handler.reply.messageInput.getWindowToken(), 0);
            handler.reply.getSharedPreferences(handler.reply.preferenceName, Context.MODE_PRIVATE).edit().clear().commit();
            handler.reply.finish();
            handler.reply.overridePendingTransition(R.anim.hold, R.anim.push_left_out);
        }
    }

    final ReplyResultHandler handler;
    private final String message;
}
