package com.melvodor.libnakamap.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvodor.nakamap.sdk.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/** The overflow menu's rows: an icon and a label each (layout lobi_popup_menu_item). */
public final class MainMenuPopupList {

    /**
     * iconId is a drawable resource id, drawn left of the label. itemId is what the adapter
     * reports as the row's id.
     */
    public static final class Item {
        final int iconId;
        final String label;
        final int itemId;

        /** isNew would mark the item as new; no item of this menu is. */
        public Item(int iconId, String label, int itemId, boolean isNew) {
            this.iconId = iconId;
            this.label = label;
            this.itemId = itemId;
        }
    }

    /** getItemId gives the item's id, so a click listener receives it as its id. */
    public static final class Adapter extends BaseAdapter {
        private final Context context;
        private final List<Item> items = new ArrayList<Item>();

        public Adapter(Context context) {
            this.context = context;
        }

        /**
         * Every add refreshes the list at once.
         */
        public void add(Item item) {
            items.add(item);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Item getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).itemId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is used as it is. The root of lobi_popup_menu_item must be a
            // TextView, or the cast throws.
            TextView row = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(ResourceIds.get("layout", "lobi_popup_menu_item"), parent, false));
            Item item = items.get(position);
            row.setText(item.label);
            // This replaces whatever icon a recycled row showed, and the zeros clear the other
            // three sides.
            row.setCompoundDrawablesWithIntrinsicBounds(item.iconId, 0, 0, 0);
            return row;
        }
    }
}
