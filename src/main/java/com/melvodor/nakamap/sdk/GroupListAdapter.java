/*
 * GroupListAdapter feeds a ListView with ListItem objects and draws each one as one of two row
 * kinds, chosen by its type. addItems appends a batch and clearItems empties the list, and each of
 * them notifies the view. getView reuses recycled rows of the matching kind and caches a
 * GroupViewHolder in the tag of each group row.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.PublicCategoryValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a public category: sub-categories (lobi_community_list_item_category) and groups
 * (lobi_community_list_item).
 */
public class GroupListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ListItem> items = new ArrayList<ListItem>();

    public GroupListAdapter(Context context) {
        this.context = context;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * This appends, so two calls show both batches. Call clearItems first to replace the list.
     */
    public void addItems(List<ListItem> more) {
        items.addAll(more);
        notifyDataSetChanged();
    }

    public ListItem getListItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getListItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types mean the ListView passes getView only a recycled row of the same kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is "category". Any other type is 1 and is drawn as a group.
        return "category".equals(getListItem(position).type) ? 0 : 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ListItem item = getListItem(position);
        if ("category".equals(item.type)) {
            // Category rows keep no holder, so the title view is looked up on each bind.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(ResourceIds.getResourceId("layout", "lobi_community_list_item_category"), parent, false);
            }
            ((TextView) view.findViewById(ResourceIds.getResourceId("id", "lobi_community_list_item_category")))
                    .setText(((PublicCategoryValue) item.value).getTitle());
            return view;
        }
        if (view == null) {
            view = LayoutInflater.from(context).inflate(ResourceIds.getResourceId("layout", "lobi_community_list_item"), parent, false);
            // The holder is created once per inflated group row. Later binds read it back from the
            // tag.
            view.setTag(new GroupViewHolder(view));
        }
        GroupViewHolder holder = (GroupViewHolder) view.getTag();
        // Any item that is not a "category" is cast to a UserItem, as ListItem builds for "group".
        GroupDetailValue group = ((UserItem) item.value).getGroup();
        holder.icon.loadImage(group.getIcon());
        holder.name.setText(TextFormatter.format(context, group.getName()));
        holder.time.setText(RelativeTimeFormatter.format(group.getUpdatedAt()));
        holder.memberCount.setText(String.valueOf(group.getMembersCount()));
        return view;
    }
}
