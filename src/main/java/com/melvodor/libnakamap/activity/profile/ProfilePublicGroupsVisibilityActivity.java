/*
 * onCreate builds an adapter over the groups list and the visible uid set. It then fetches the
 * user's groups and, inside that callback, the groups shown on the profile; show fills both
 * collections and refreshes the list. A tap calls setVisible with the opposite of the row's
 * current state, and the set changes only after the server accepts, so each checkbox follows the
 * server. The session receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.melvodor.libnakamap.activity.profile;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.components.FramedImageLoader;
import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.ChatNavigator;
import com.melvodor.nakamap.sdk.NakamapApi;
import com.melvodor.nakamap.sdk.ResourceIds;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.SessionReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Path "/profile/public_groups_visibility": the current user's public groups, each checked when it
 * shows on their profile; a tap shows or hides it (updateGroupVisibility).
 */
public class ProfilePublicGroupsVisibilityActivity extends Activity {
    private final SessionReceiver sessionReceiver = new SessionReceiver(this);
    /**
     * Only public groups go in, in the order the server returned them, and only in show.
     */
    private final List<GroupDetailValue> groups = new ArrayList<GroupDetailValue>();
    /** uids of the groups that show on the profile */
    private final Set<String> visible = new HashSet<String>();
    /**
     * The current user, read once in onCreate; its token goes into every request.
     */
    private UserValue me;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.get("layout", "lobi_profile_public_groups_visibility"));
        me = SessionManager.getCurrentUser();

        ActionBar.BackableContent content = (ActionBar.BackableContent) ((ActionBar) findViewById(ResourceIds.get("id", "lobi_action_bar"))).getContent();
        content.setText(ResourceIds.get("string", "lobi_select_show_groups"));
        content.setOnBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(ResourceIds.get("id", "lobi_profile_public_group_visibility_list_to_community")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatNavigator.navigate("/community");
            }
        });

        // The adapter reads groups and visible directly, so changing either needs
        // notifyDataSetChanged.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return groups.size();
            }

            @Override
            public Object getItem(int position) {
                return groups.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A row view is reused when the list passes one in, so every field is set again
                // below.
                if (view == null) {
                    view = LayoutInflater.from(ProfilePublicGroupsVisibilityActivity.this)
                            .inflate(ResourceIds.get("layout", "lobi_profile_public_groups_visibility_item"), parent, false);
                }
                GroupDetailValue group = groups.get(position);
                ((FramedImageLoader) view.findViewById(ResourceIds.get("id", "lobi_profile_public_groups_list_icon"))).loadImage(group.getIcon());
                ((TextView) view.findViewById(ResourceIds.get("id", "lobi_profile_public_groups_list_title"))).setText(group.getName());
                ((CheckBox) view.findViewById(ResourceIds.get("id", "lobi_list_row_content_toggle_on_off"))).setChecked(visible.contains(group.getUid()));
                return view;
            }
        };
        ListView list = (ListView) findViewById(ResourceIds.get("id", "lobi_profile_public_group_visibility_list"));
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, a checked row sends on = false. Repeated taps before a response
                // each send the same value, since visible has not changed yet.
                setVisible(groups.get(position).getUid(), !visible.contains(groups.get(position).getUid()));
            }
        });

        // 自分のグループのうち公開グループ全部と、そのうちプロフィールに出ているもの
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", me.getToken());
        // The second request needs the first one's result, so it is sent from inside the first
        // callback.
        NakamapApi.fetchGroups(params, new NakamapApi.BaseApiCallback<ApiResponses.ApiPageResponse>(this) {
            @Override
            public void onResponse(final ApiResponses.ApiPageResponse mine) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", me.getToken());
                params.put("uid", me.getUid());
                // count is set to the number of the user's groups; for example, 12 groups gives
                // "12".
                params.put("count", String.valueOf(mine.groups.size()));
                NakamapApi.fetchVisibleGroups(params, new NakamapApi.BaseApiCallback<ApiResponses.FetchVisibleGroupsResponse>(ProfilePublicGroupsVisibilityActivity.this) {
                    @Override
                    public void onResponse(final ApiResponses.FetchVisibleGroupsResponse shown) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Both results reach show on the UI thread, only after both
                                // requests have returned.
                                show(mine.groups, shown.groups);
                            }
                        });
                    }
                });
            }
        });
        sessionReceiver.register();
    }

    private void show(List<GroupDetailValue> mine, List<GroupDetailValue> shown) {
        // Groups that are not public are dropped, so they never get a row.
        for (GroupDetailValue group : mine) {
            if (group.isPublic()) {
                groups.add(group);
            }
        }
        // Every uid in the shown list goes into visible, even one that is not among the listed
        // public groups.
        for (GroupDetailValue group : shown) {
            visible.add(group.getUid());
        }
        // The empty view is visible exactly when no public group was found.
        findViewById(ResourceIds.get("id", "lobi_profile_public_group_visibility_list_zero")).setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void setVisible(final String gid, final boolean on) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", me.getToken());
        params.put("uid", gid);
        params.put("on", on ? "1" : "0");
        NakamapApi.updateGroupVisibility(params, new NakamapApi.BaseApiCallback<ApiResponses.UpdateGroupVisibilityResponse>(this) {
            @Override
            public void onResponse(ApiResponses.UpdateGroupVisibilityResponse response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Applied only after the server responds, and on the UI thread, where the
                        // adapter reads the set.
                        if (on) {
                            visible.add(gid);
                        } else {
                            visible.remove(gid);
                        }
                        // Redraws the rows so the checkbox shows the new state.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call at the end of onCreate.
        sessionReceiver.unregister();
        super.onDestroy();
    }
}
