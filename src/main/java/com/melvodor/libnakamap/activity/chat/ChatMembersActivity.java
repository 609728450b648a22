/*
 * On every resume it fetches the group with members_count 100 and titles the action bar with the
 * group's name. It then lists the members' names, and a tap opens that member's profile with the
 * group's id. The action bar's content is looked up once in onCreate and kept for the response.
 */
package com.melvodor.libnakamap.activity.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.NakamapApi;
import com.melvodor.nakamap.sdk.ResourceIds;
import com.melvodor.nakamap.sdk.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The members of a group ("/chat/info/members", extra gid); a tap opens the member's profile. */
public class ChatMembersActivity extends Activity {
    /**
     * Kept so the response callback can set the title without finding the view again.
     */
    private ActionBar.BackableContent content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.get("layout", "lobi_chat_members"));
        content = (ActionBar.BackableContent) ((ActionBar) findViewById(ResourceIds.get("id", "lobi_action_bar"))).getContent();
        content.setOnBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** The members are fetched each time the screen comes to the front: a kick on a profile shows on return. */
    @Override
    protected void onResume() {
        super.onResume();
        final String groupId = getIntent().getExtras().getString("gid");
        final UserValue currentUser = SessionManager.getCurrentUser();
        final ListView list = (ListView) findViewById(ResourceIds.get("id", "lobi_chat_member_list"));
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", currentUser.getToken());
        params.put("uid", groupId);
        params.put("count", "0");
        params.put("members_count", "100");
        // There is no onError override, so a failure goes to the base callback and the list keeps
        // its previous adapter.
        NakamapApi.fetchGroup(params, new NakamapApi.BaseApiCallback<ApiResponses.GroupResponse>(this) {
            @Override
            public void onResponse(final ApiResponses.GroupResponse response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        content.setText(response.group.getName());
                        final List<UserValue> members = response.group.getMembers();
                        List<String> names = new ArrayList<String>();
                        // names is built in the order of members, so a row's position indexes
                        // members directly.
                        for (UserValue member : members) {
                            names.add(member.getName());
                        }
                        // A new adapter replaces the old one on each resume, so the list shows
                        // only the latest fetch.
                        list.setAdapter(new ArrayAdapter<String>(ChatMembersActivity.this,
                                ResourceIds.get("layout", "lobi_chat_member_list_item"), names));
                        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The members list captured here is the one this adapter was built
                                // from, so a position always matches the shown row.
                                ProfileActivity.startProfileFromChatGroup(currentUser, members.get(position), groupId);
                            }
                        });
                    }
                });
            }
        });
    }
}
