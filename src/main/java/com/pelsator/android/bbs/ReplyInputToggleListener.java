/*
 * Toggles the reply screen between the emoticon grid and the soft keyboard, using the grid's
 * visibility as the state. Only the message field's keyboard is involved, and focus is not moved.
 */
package com.pelsator.android.bbs;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ReplyInputToggleListener implements android.view.View.OnClickListener
{

    ReplyInputToggleListener(Reply reply)
    {
        super();
        this.reply = reply;
    }

    @Override
    public final void onClick(View v)
    {
        InputMethodManager inputmethodmanager = (InputMethodManager)reply.getSystemService("input_method");
        if (reply.smileGrid.getVisibility() == View.GONE)
        {
            reply.smileGrid.setVisibility(View.VISIBLE);
            // The keyboard is hidden after the grid appears, so the grid takes the keyboard's
            // place.
            inputmethodmanager.hideSoftInputFromWindow(reply.messageInput.getWindowToken(), 0);
        } else
        {
            reply.smileGrid.setVisibility(View.GONE);
            inputmethodmanager.toggleSoftInputFromWindow(reply.messageInput.getWindowToken(), 0, 0);
        }
    }

    final Reply reply;
}
