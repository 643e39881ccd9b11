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
    public final void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        String s = (new StringBuilder("{:4_")).append(String.valueOf(position + 130).toString()).append(":}").toString();
        int i = post.messageInput.getSelectionStart();
        Editable editable = post.messageInput.getEditableText();
        if (i >= 0 && i < editable.length())
            editable.insert(i, s);
        else
            editable.append(s);
        post.messageInput.setText(post.helper.replaceSmileys(post.messageInput.getText()));
        EditText edittext = post.messageInput;
        i += 9;
        edittext.setSelection(i);
    }

    final Post post;
}
