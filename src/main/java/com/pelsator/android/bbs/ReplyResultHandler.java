/*
 * Runs on the reply screen's handler after ReplySubmitThread stores postResult. It dismisses the
 * progress dialog and, when a result exists, shows an alert with the server's info text and a
 * confirm button.
 */
package com.pelsator.android.bbs;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

final class ReplyResultHandler extends Handler
{

    ReplyResultHandler(Reply reply)
    {
        super();
        this.reply = reply;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        reply.progressDialog.dismiss();
        // A null or empty result shows no alert, leaving the user on the reply screen.
        if (reply.postResult != null && reply.postResult.size() != 0)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(reply);
            String postInfo = (String)((HashMap)reply.postResult.get(0)).get("postNewInfo");
            // Only the first result map is read. Its postNewMsg goes to ReplyConfirmListener,
            // which closes the screen when the value is "1".
            String postMsg = (String)((HashMap)reply.postResult.get(0)).get("postNewMsg");
            if (postInfo != null)
                builder.setMessage(postInfo);
            builder.setTitle("\u63D0\u793A");
            builder.setPositiveButton("\u786E\u8BA4", new ReplyConfirmListener(this, postMsg));
            builder.create().show();
        }
    }

    final Reply reply;
}
