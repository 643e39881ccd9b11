/*
 * Inserts an emoticon code into the post's message box when a grid item is tapped. It then
 * re-renders the smileys and moves the cursor past the code.
 */
package com.pelsator.android.bbs;

import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

final class PostEmoticonListener implements android.widget.AdapterView.OnItemClickListener
{

    PostEmoticonListener(Post post)
    {
        super();
        this.post = post;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Grid position maps to code number position + 130. For example, position 0 gives
        // "{:4_130:}", which is nine characters long for positions 0 to 869.
        String smileyCode = "{:4_" + (position + 130) + ":}";
        int cursor = post.messageInput.getSelectionStart();
        Editable editable = post.messageInput.getEditableText();
        // A cursor inside the text inserts the code there; a cursor at the end, or no cursor,
        // appends it.
        if (cursor >= 0 && cursor < editable.length())
            editable.insert(cursor, smileyCode);
        else
            editable.append(smileyCode);
        post.messageInput.setText(post.smileyParser.replaceSmileys(post.messageInput.getText()));
        EditText edittext = post.messageInput;
        // Adding nine places the caret just after the inserted code. This has to run after
        // setText, because setText replaces the whole text.
        cursor += 9;
        edittext.setSelection(cursor);
    }

    final Post post;
}
