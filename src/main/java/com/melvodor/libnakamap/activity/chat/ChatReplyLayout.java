/*
 * Builds one reply row. The constructor inflates the left or right layout, finds the icon, name,
 * message and date views, and fills them from the chat through setChat, which can be called again
 * for another chat.
 */
package com.melvodor.libnakamap.activity.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvodor.libnakamap.components.ImageLoaderView;
import com.melvodor.libnakamap.value.ChatValue;
import com.melvodor.nakamap.sdk.RelativeTimeFormatter;
import com.melvodor.nakamap.sdk.ResourceIds;
import com.melvodor.nakamap.sdk.TextFormatter;

/**
 * One reply shown under the chat it answers: own replies on the left (DIRECTION_LEFT), the
 * others' on the right (lobi_chat_reply_layout_left / _right).
 */
public class ChatReplyLayout extends LinearLayout {
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    private final ImageLoaderView icon;
    /**
     * The four views are found once in the constructor and reused by each setChat call.
     */
    private final TextView name, message, date;

    public ChatReplyLayout(Context context, int direction, String groupId, ChatValue chat) {
        super(context);
        LayoutInflater.from(context).inflate(ResourceIds.get("layout",
                direction == DIRECTION_LEFT ? "lobi_chat_reply_layout_left" : "lobi_chat_reply_layout_right"), this);
        icon = (ImageLoaderView) findViewById(ResourceIds.get("id", "lobi_chat_reply_icon"));
        name = (TextView) findViewById(ResourceIds.get("id", "lobi_chat_reply_name"));
        message = (TextView) findViewById(ResourceIds.get("id", "lobi_chat_reply_message"));
        date = (TextView) findViewById(ResourceIds.get("id", "lobi_chat_reply_date"));
        setChat(chat, false);
    }

    public void setChat(ChatValue chat, boolean isReply) {
        icon.loadImage(chat.getUser().getIcon());
        name.setText(chat.getUser().getName());
        // The message goes through TextFormatter with this view's context rather than being set as
        // raw text.
        message.setText(TextFormatter.format(getContext(), chat.getMessage()));
        date.setText(RelativeTimeFormatter.format(chat.getCreatedDate()));
    }
}
