/*
 * GroupViewHolder looks up the four views of a group row once, so adapters can cache it in the
 * row's tag and skip findViewById on each rebind.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;
import android.widget.TextView;

import com.melvodor.libnakamap.components.FramedImageLoader;

/** The views of a group row (lobi_group_public_list_item, lobi_community_list_item). */
public final class GroupViewHolder {
    public final FramedImageLoader icon;
    public final TextView name;
    public final TextView time;
    public final TextView memberCount;

    /**
     * Each id must exist in the inflated layout. A missing one leaves its field null, and the
     * first bind that uses it fails.
     */
    public GroupViewHolder(View row) {
        icon = (FramedImageLoader) row.findViewById(ResourceIds.getResourceId("id", "lobi_group_list_icon"));
        name = (TextView) row.findViewById(ResourceIds.getResourceId("id", "lobi_group_title"));
        time = (TextView) row.findViewById(ResourceIds.getResourceId("id", "lobi_group_list_time"));
        memberCount = (TextView) row.findViewById(ResourceIds.getResourceId("id", "lobi_group_list_member_number"));
    }
}
