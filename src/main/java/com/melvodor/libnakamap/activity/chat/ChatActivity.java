/*
 * onCreate wires the action bar, the list and the post field. Every resume calls loadChats, whose
 * response goes to showGroup; showGroup stores the group and its detail for the user and then
 * hands its chats to showChats. post sends the field's text and, once the server accepts it,
 * clears the field and calls loadChats again. The reply screen changes the layout and replyTo
 * fields and overrides loadChats, so both post and onResume reload whatever that screen shows.
 */
package com.melvodor.libnakamap.activity.chat;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.value.ChatValue;
import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.GroupValue;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.ChatListAdapter;
import com.melvodor.nakamap.sdk.ChatListViews;
import com.melvodor.nakamap.sdk.ChatNavigator;
import com.melvodor.nakamap.sdk.GroupDetailConverter;
import com.melvodor.nakamap.sdk.GroupErrorHandler;
import com.melvodor.nakamap.sdk.Nakamap;
import com.melvodor.nakamap.sdk.NakamapApi;
import com.melvodor.nakamap.sdk.PreferenceStore;
import com.melvodor.nakamap.sdk.ResourceIds;
import com.melvodor.nakamap.sdk.SessionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat room ("/chat", extras gid, streamHost, type; "message" is put ready to post): the
 * group's newest chats from the server, oldest at the top, and a field to post a message.
 */
public class ChatActivity extends Activity {
    UserValue currentUser;
    String groupId;
    ListView listView;
    EditText edit;
    ChatListAdapter adapter;
    /** The reply screen's layout and the chat it answers (null in the room). */
    String layout = "lobi_chat_chat_activity";
    String replyTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layout is read here, so a subclass must set it before this runs, as the reply screen's
        // constructor does.
        setContentView(ResourceIds.get("layout", layout));
        currentUser = SessionManager.getCurrentUser();
        // getExtras returns null when the intent has no extras, so the intent must carry the gid
        // extra.
        groupId = getIntent().getExtras().getString("gid");
        ActionBar actionBar = (ActionBar) findViewById(ResourceIds.get("id", "lobi_action_bar"));
        ((ActionBar.BackableContent) actionBar.getContent()).setOnBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ActionBar.Button infoButton = new ActionBar.Button(this);
        infoButton.setIconImage(ResourceIds.get("drawable", "lobi_action_bar_button_info_selector"));
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("path", "/chat/info");
                args.putString("gid", groupId);
                // The info page is opened through the navigator by path, with the same gid.
                ChatNavigator.open(args);
            }
        });
        actionBar.addButton(infoButton);
        listView = (ListView) findViewById(ResourceIds.get("id", "lobi_chat_list"));
        edit = (EditText) findViewById(ResourceIds.get("id", "lobi_chat_edit"));
        edit.setText(getIntent().getExtras().getString(Nakamap.EXTRA_MESSAGE));
        findViewById(ResourceIds.get("id", "lobi_chat_edit_post")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up chats posted while the screen was away.
        loadChats();
    }

    /** Fetches the group with its newest chats and shows them; a 404 or 403 leaves for the group list. */
    void loadChats() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", currentUser.getToken());
        params.put("uid", groupId);
        params.put("count", "30");
        NakamapApi.fetchGroup(params, new NakamapApi.BaseApiCallback<ApiResponses.GroupResponse>(this) {
            @Override
            public void onResponse(final ApiResponses.GroupResponse response) {
                // Views may only be touched on the UI thread, so the result is handed over there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showGroup(response.group);
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                // The base callback's handling runs first; GroupErrorHandler then decides what to
                // do from the code.
                super.onError(code, message);
                GroupErrorHandler.handle(ChatActivity.this, code, currentUser.getUid(), groupId);
            }
        });
    }

    void showGroup(GroupValue group) {
        GroupDetailValue detail = GroupDetailConverter.toGroupDetail(group);
        // Both values are saved under the current user's uid before the list is drawn.
        PreferenceStore.saveGroup(group, currentUser.getUid());
        PreferenceStore.saveGroupDetail(detail, currentUser.getUid());
        showChats(detail, group.getChats(), new ChatListViews.NormalChatRenderer());
    }

    /** Shows the chats through a new adapter, so that it knows whether the user has joined by now. */
    void showChats(GroupDetailValue detail, List<ChatValue> chats, ChatListViews.ChatRenderer renderer) {
        ActionBar actionBar = (ActionBar) findViewById(ResourceIds.get("id", "lobi_action_bar"));
        ((ActionBar.BackableContent) actionBar.getContent()).setText(detail.getName());
        // The adapter is also the list's scroll and recycler listener, so all three are replaced
        // together.
        adapter = new ChatListAdapter(this, detail, renderer);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);
        listView.setRecyclerListener(adapter);
        adapter.setChats(chats);
        // Selecting the last position scrolls to the bottom, where the newest chat sits.
        listView.setSelection(adapter.getCount() - 1);
    }

    /** Posts the text of the field; the chats are fetched again once it is in. */
    void post() {
        String message = edit.getText().toString();
        // isEmpty checks only for zero characters, so text made only of spaces is still posted.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", currentUser.getToken());
        params.put("uid", groupId);
        params.put("message", message);
        // Only the reply screen sets replyTo; in the room it stays null and no reply_to is sent.
        if (replyTo != null) {
            params.put("reply_to", replyTo);
        }
        NakamapApi.uploadGroupChat(params, new NakamapApi.BaseApiCallback<ApiResponses.ChatJoinResponse>(this) {
            @Override
            public void onResponse(ApiResponses.ChatJoinResponse response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The field is cleared only on success; on failure no override here runs,
                        // so the text stays for another try.
                        edit.setText("");
                        // In the reply screen this call reaches the overridden loadChats, which
                        // fetches replies.
                        loadChats();
                    }
                });
            }
        });
    }
}
