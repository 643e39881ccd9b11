/*
 * Switches the post screen between the emoticon grid and the soft keyboard on each click. The
 * grid's current visibility serves as the state.
 */
package com.pelsator.android.bbs;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class PostInputToggleListener implements android.view.View.OnClickListener
{

    PostInputToggleListener(Post post)
    {
        super();
        this.post = post;
    }

    @Override
    public final void onClick(View v)
    {
        InputMethodManager inputmethodmanager = (InputMethodManager)post.getSystemService("input_method");
        // Grid hidden: close the keyboard for both the subject and message fields before showing
        // the grid. Focus stays on the message box so emoticons insert there.
        if (post.smileGrid.getVisibility() == View.GONE)
        {
            inputmethodmanager.hideSoftInputFromWindow(post.subjectInput.getWindowToken(), 0);
            inputmethodmanager.hideSoftInputFromWindow(post.messageInput.getWindowToken(), 0);
            post.smileGrid.setVisibility(View.VISIBLE);
            post.messageInput.requestFocus();
        } else
        {
            // Grid shown: hide it, refocus the message box and toggle the keyboard back open for
            // it.
            post.smileGrid.setVisibility(View.GONE);
            post.messageInput.requestFocus();
            inputmethodmanager.toggleSoftInputFromWindow(post.messageInput.getWindowToken(), 0, 0);
        }
    }

    final Post post;
}
