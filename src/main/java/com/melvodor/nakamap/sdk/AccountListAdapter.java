/*
 * Lists the device's signed-in accounts by name, one plain text row each. The list is static, so
 * every adapter instance shows the same accounts, and it changes only when reloadAccounts swaps in
 * SessionManager's current users.
 */
package com.melvodor.nakamap.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvodor.libnakamap.value.UserValue;

import java.util.ArrayList;
import java.util.List;

/** The accounts used on this device, by name, as last loaded by reloadAccounts. */
public class AccountListAdapter extends BaseAdapter {
    private static List<UserValue> accounts = new ArrayList<UserValue>();

    public static void reloadAccounts() {
        // Replaces the shared list; no adapter is notified here.
        accounts = SessionManager.getUsers();
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public UserValue getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; a new one is inflated from the platform's
        // single-TextView layout.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(accounts.get(position).getName());
        return row;
    }
}
