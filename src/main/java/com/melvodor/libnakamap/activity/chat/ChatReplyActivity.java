/*
 * Reuses the chat room. Its constructor swaps the layout name, and onCreate points replyTo and
 * groupId at the answered chat and its group. loadChats fetches that chat's replies instead of the
 * group's chats, so the inherited post sends a reply_to and reloads the replies.
 */
package com.melvodor.libnakamap.activity.chat;

import android.os.Bundle;

import com.melvodor.libnakamap.value.ChatValue;
import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.ChatListViews;
import com.melvodor.nakamap.sdk.NakamapApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The replies of one chat ("/chat/reply", extras chat_reply_to, chat_reply_show_keyboard,
 * chat_reply_groupdetail): the chat first, its replies below, and a field to post a reply.
 */
public class ChatReplyActivity extends ChatActivity {
    GroupDetailValue group;

    public ChatReplyActivity() {
        // Set before onCreate, which inflates the layout this field names.
        layout = "lobi_chat_chat_reply_activity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        replyTo = extras.getString("chat_reply_to");
        group = (GroupDetailValue) extras.getParcelable("chat_reply_groupdetail");
        // Replaces the gid the parent read, so the group's id comes from the parcel.
        groupId = group.getUid();
        if (extras.getBoolean("chat_reply_show_keyboard")) {
            edit.requestFocus();
        }
    }

    @Override
    void loadChats() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", currentUser.getToken());
        params.put("uid", groupId);
        params.put("id", replyTo);
        NakamapApi.fetchChatReplies(params, new NakamapApi.BaseApiCallback<ApiResponses.FetchChatRepliesResponse>(this) {
            @Override
            public void onResponse(ApiResponses.FetchChatRepliesResponse response) {
                final List<ChatValue> chats = new ArrayList<ChatValue>(response.chats);
                // The answered chat goes after the replies, at the end of the list, which is where
                // the list scrolls to.
                chats.add(response.chat);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the group detail from the extras rather than a fetched one, with
                        // the reply renderer.
                        showChats(group, chats, new ChatListViews.ReplyChatRenderer());
                    }
                });
            }
        });
    }
}
