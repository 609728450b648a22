/*
 * Shows the current user's notifications in a popup list. The constructor builds an empty
 * ArrayAdapter that binds its own rows and puts it in a ListView as the content. It then asks the
 * server for the notifications at once. The rows appear only once the reply has been added to the
 * adapter, so the popup can be shown empty first.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/** A drop-down listing the current user's notifications (rows lobi_notification_list_item). */
public class NotificationPopup extends PopupWindow {

    public NotificationPopup(final Activity activity) {
        super(activity);
        // The layout resource 0 is never inflated by the adapter itself, because getView below
        // builds every row.
        final ArrayAdapter<NotificationModel> adapter = new ArrayAdapter<NotificationModel>(activity, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row already holds the three TextViews, so only their texts are set
                // again.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(activity).inflate(ResourceIds.get("layout", "lobi_notification_list_item"), parent, false);
                NotificationModel model = getItem(position);
                ((TextView) row.findViewById(ResourceIds.get("id", "lobi_notification_list_item_title"))).setText(model.title);
                ((TextView) row.findViewById(ResourceIds.get("id", "lobi_notification_list_item_message"))).setText(model.message);
                ((TextView) row.findViewById(ResourceIds.get("id", "lobi_notification_list_item_date")))
                        .setText(DateUtils.getRelativeTimeSpanString(model.createdAt));
                return row;
            }
        };
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        setContentView(list);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));

        Map<String, String> params = new HashMap<String, String>();
        // Needs a current user, because getCurrentUser() returns null before the first sign-up.
        params.put("token", SessionManager.getCurrentUser().getToken());
        NakamapApi.fetchNotifications(params, new NakamapApi.BaseApiCallback<ApiResponses.FetchNotificationsResponse>(activity) {
            @Override
            public void onResponse(final ApiResponses.FetchNotificationsResponse response) {
                // The adapter drives the ListView, so it is changed on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addAll(response.notifications);
                    }
                });
            }
        });
    }
}
