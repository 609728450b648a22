/*
 * The static starter opens it with the user's and the group's uids. onCreate fetches that user's
 * contacts and lists their names. A tap passes the chosen contact to addToGroup, which asks the
 * server to add it to the group and, on success, shows a toast and closes the screen.
 */
package com.melvodor.libnakamap.activity.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.ApiRequests;
import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.NakamapApi;
import com.melvodor.nakamap.sdk.ResourceIds;
import com.melvodor.nakamap.sdk.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The user's contacts; a tap adds that contact to the group (extras uid = the user, gid = the group). */
public class ContactListActivity extends Activity {

    /** Opened from a group's info page to add friends to the group. */
    public static void startContactsListFromChatGroupInfo(String userUid, String groupUid) {
        Context context = ApiRequests.getContext();
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an Activity.
        context.startActivity(new Intent(context, ContactListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("uid", userUid).putExtra("gid", groupUid));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.get("layout", "lobi_group_contact_list_activity"));
        final String groupId = getIntent().getExtras().getString("gid");
        // The user comes from the uid extra, not from the session's current user, and its token is
        // used for both requests.
        final UserValue user = SessionManager.getUser(getIntent().getExtras().getString("uid"));
        ActionBar.BackableContent content = (ActionBar.BackableContent) ((ActionBar) findViewById(ResourceIds.get("id", "lobi_action_bar"))).getContent();
        content.setText(getString(ResourceIds.get("string", "lobi_contacts_list")));
        content.setOnBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ListView list = (ListView) findViewById(ResourceIds.get("id", "lobi_group_contacts_list"));
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", user.getToken());
        // The contacts are fetched once in onCreate, not again on resume.
        NakamapApi.fetchContacts(params, new NakamapApi.BaseApiCallback<ApiResponses.FetchContactsResponse>(this) {
            @Override
            public void onResponse(final ApiResponses.FetchContactsResponse response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<String> names = new ArrayList<String>();
                        // names follows the order of response.users, so the tapped position
                        // indexes that list directly.
                        for (UserValue contact : response.users) {
                            names.add(contact.getName());
                        }
                        list.setAdapter(new ArrayAdapter<String>(ContactListActivity.this,
                                ResourceIds.get("layout", "lobi_group_contact_list_item"), names));
                        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Each tap sends its own request, so tapping twice before the
                                // first response sends two.
                                addToGroup(user, groupId, response.users.get(position));
                            }
                        });
                    }
                });
            }
        });
    }

    void addToGroup(UserValue user, String groupId, UserValue contact) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", user.getToken());
        params.put("uid", groupId);
        // users carries one uid per request.
        params.put("users", contact.getUid());
        // There is no onError override, so a failure goes to the base callback and the screen
        // stays open.
        NakamapApi.addGroupMembers(params, new NakamapApi.BaseApiCallback<ApiResponses.AddGroupMembersResponse>(this) {
            @Override
            public void onResponse(ApiResponses.AddGroupMembersResponse response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // ResourceIds gives the string resource's id, which makeText takes in
                        // place of text.
                        Toast.makeText(ContactListActivity.this, ResourceIds.get("string", "lobi_added_to_group"), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        });
    }
}
