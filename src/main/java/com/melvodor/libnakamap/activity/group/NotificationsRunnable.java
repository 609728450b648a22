/*
 * Updates the activity's notice button from a notification fetch reply, and is run on the UI
 * thread by the activity's callback. It counts the notifications created after the stored time of
 * the last popup opening for the current user's uid.
 */
package com.melvodor.libnakamap.activity.group;

import java.util.List;

import android.view.View;

import com.melvodor.nakamap.sdk.ApiResponse;
import com.melvodor.nakamap.sdk.NotificationModel;
import com.melvodor.nakamap.sdk.PreferenceStore;
import com.melvodor.nakamap.sdk.ResourceIds;
import com.melvodor.nakamap.sdk.SessionManager;

final class NotificationsRunnable implements Runnable {

    final ApiResponse.FetchNotificationsResponse response;
    final GroupListActivity owner;

    NotificationsRunnable(GroupListActivity owner, ApiResponse.FetchNotificationsResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {

        final GroupListActivity groupListActivity = owner;
        final List<NotificationModel> history = response.notifications;

        // With no stored time, the default 0 counts every notification as new, so three
        // notifications give a count of 3.
        Long lastNotifiedAt = (Long) PreferenceStore.getValue("LAST_NOTIFICATION_AT", SessionManager.getCurrentUser().getUid(), Long.valueOf(0L));
        int newNotifications = 0;
        for (NotificationModel model : history) {
            if (model.createdAt > lastNotifiedAt) {
                ++newNotifications;
            }
        }

        // An empty list hides the button. Otherwise the button shows the count, uses the news icon
        // when the count is above 0, and hides the text when it is 0.
        if (history.size() > 0) {
            groupListActivity.noticeButton.setVisibility(View.VISIBLE);
            groupListActivity.noticeButton.setText(Integer.toString(newNotifications));
            if (newNotifications > 0) {
                groupListActivity.noticeButton.setIconImage(ResourceIds.getId("drawable", "lobi_action_bar_button_notice_news_selector"));
            } else {
                groupListActivity.noticeButton.setIconImage(ResourceIds.getId("drawable", "lobi_action_bar_button_notice_selector"));
                groupListActivity.noticeButton.hideText();
            }
        } else {
            groupListActivity.noticeButton.setVisibility(View.GONE);
        }
    }
}
