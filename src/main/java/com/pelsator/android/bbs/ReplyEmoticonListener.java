/*
 * Inserts an emoticon code into the reply message box when a grid item is tapped. It then
 * re-renders the smileys and moves the cursor past the code.
 */
package com.pelsator.android.bbs;

import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

final class ReplyEmoticonListener implements android.widget.AdapterView.OnItemClickListener
{

    ReplyEmoticonListener(Reply reply)
    {
        super();
        this.reply = reply;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // Position maps to code number position + 130. For example, position 5 gives "{:4_135:}",
        // which is nine characters for positions 0 to 869.
        String smileyCode = "{:4_" + (position + 130) + ":}";
        int i = reply.messageInput.getSelectionStart();
        Editable editable = reply.messageInput.getEditableText();
        // A cursor inside the text inserts the code there; a cursor at the end, or no cursor,
        // appends it.
        if (i >= 0 && i < editable.length())
            editable.insert(i, smileyCode);
        else
            editable.append(smileyCode);
        reply.messageInput.setText(reply.smileyParser.replaceSmileys(reply.messageInput.getText()));
        EditText edittext = reply.messageInput;
        // Adding nine puts the caret after the code. It must follow setText, which resets the
        // whole text.
        i += 9;
        edittext.setSelection(i);
    }

    final Reply reply;
}
