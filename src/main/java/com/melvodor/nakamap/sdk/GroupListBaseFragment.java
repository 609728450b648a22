/*
 * GroupListBaseFragment shares its adapter field between onCreateView, which creates it, and the
 * fetch callback in onResume, which refills it. The view must therefore exist before a response
 * arrives. Each resume asks the server for all groups with the current user's token and filters
 * them by isPublicList on the callback. The filtered list is then handed to PendingTasks, which
 * swaps the adapter's contents. Subclasses only choose the visibility and the empty-list text.
 */
package com.melvodor.nakamap.sdk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.libnakamap.value.GroupDetailValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A group list tab (layout lobi_group_list_fragment): on every resume it fetches the user's groups
 * (GET /2/groups), keeps those of its kind and lists them; a row opens the group's chat.
 */
public abstract class GroupListBaseFragment extends Fragment {

    /**
     * This is null until onCreateView runs and is replaced wholesale by each fetch.
     */
    private ArrayAdapter<GroupDetailValue> adapter;

    /** True for the public groups' tab. */
    abstract boolean isPublicList();

    /** The text shown when the tab has no group. */
    abstract int getEmptyTextId();

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.get("layout", "lobi_group_list_fragment"), container, false);
        ListView list = (ListView) view.findViewById(ResourceIds.get("id", "lobi_group_list"));
        TextView empty = (TextView) view.findViewById(ResourceIds.get("id", "lobi_group_list_zero"));
        empty.setText(getEmptyTextId());
        // The ListView shows this text in place of itself while the adapter is empty, including
        // before the first fetch returns.
        list.setEmptyView(empty);
        // Resource id 0 is passed because getView is overridden and inflates its own rows, so the
        // base ArrayAdapter's row layout is never used.
        adapter = new ArrayAdapter<GroupDetailValue>(inflater.getContext(), 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // All rows share one layout, so any recycled row fits.
                View row = convertView != null ? convertView
                        : inflater.inflate(ResourceIds.get("layout", "lobi_group_list_item"), parent, false);
                GroupDetailValue group = getItem(position);
                ((TextView) row.findViewById(ResourceIds.get("id", "lobi_group_title"))).setText(group.getName());
                ((TextView) row.findViewById(ResourceIds.get("id", "lobi_group_list_member_number"))).setText(Integer.toString(group.getMembersCount()));
                ((TextView) row.findViewById(ResourceIds.get("id", "lobi_group_list_time"))).setText(DateUtils.getRelativeTimeSpanString(group.getUpdatedAt()));
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // No message is passed, so the chat opens with nothing ready to post.
                // openGroupChat also saves the group for the current user.
                ChatNavigator.openGroupChat(adapter.getItem(position), null);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Map<String, String> params = new HashMap<String, String>();
        // This requires a signed-in user, because the token is read from the current user here.
        params.put("token", SessionManager.getCurrentUser().getToken());
        // The fetch runs on every resume, so coming back to the tab refreshes it.
        NakamapApi.fetchGroups(params, new NakamapApi.BaseApiCallback<ApiResponses.ApiPageResponse>(getActivity()) {
            @Override
            public void onResponse(ApiResponses.ApiPageResponse response) {
                final List<GroupDetailValue> groups = new ArrayList<GroupDetailValue>();
                for (GroupDetailValue group : response.groups) {
                    // A group is kept only when its public flag matches this tab. With
                    // isPublicList false, as in GroupListFragment, only private groups remain.
                    if (group.isPublic() == isPublicList()) {
                        groups.add(group);
                    }
                }
                // The adapter is touched only inside the posted task. clear then addAll replaces
                // the old list, and ArrayAdapter notifies the view on each change.
                PendingTasks.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.clear();
                        adapter.addAll(groups);
                    }
                });
            }
        });
    }

    /** Called when the pager shows this tab; the lists need nothing then. */
    public void onPageSelected(int index) {
    }
}
