/*
 * Inflates its layout into itself and keeps the title view; setChatRefer copies a value's title
 * into it and can be called again for another value.
 */
package com.melvodor.libnakamap.activity.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvodor.libnakamap.value.ChatReferValue;
import com.melvodor.nakamap.sdk.ResourceIds;

/** One thing a chat refers to, under its message (lobi_chat_refer_layout). */
public class ChatReferLayout extends LinearLayout {
    private final TextView title;

    public ChatReferLayout(Context context) {
        super(context);
        // Inflating with this as root adds the layout's views as children of this layout.
        LayoutInflater.from(context).inflate(ResourceIds.get("layout", "lobi_chat_refer_layout"), this);
        title = (TextView) findViewById(ResourceIds.get("id", "lobi_chat_refer_title"));
    }

    public void setChatRefer(ChatReferValue refer) {
        title.setText(refer.getTitle());
    }
}
