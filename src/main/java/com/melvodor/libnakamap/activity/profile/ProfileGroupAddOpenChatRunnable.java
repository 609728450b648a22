/*
 * Runs with a group response. It dismisses the callback's progress dialog, then opens the chat for
 * the returned group by passing ChatNavigator.openChat a bundle with the /chat path, the group uid
 * and the stream host.
 */
package com.melvodor.libnakamap.activity.profile;

import android.os.Bundle;

import com.melvodor.nakamap.sdk.ApiResponse;
import com.melvodor.nakamap.sdk.ChatNavigator;

final class ProfileGroupAddOpenChatRunnable implements Runnable {
    final ProfileActivity.GroupAddCallback callback;
    final ApiResponse.GroupResponse result;
    
    ProfileGroupAddOpenChatRunnable(final ProfileActivity.GroupAddCallback callback, final ApiResponse.GroupResponse result) {
        this.callback = callback;
        this.result = result;
    }
    
    @Override
    public final void run() {
        this.callback.progress.dismiss();
        final Bundle bundle = new Bundle();
        bundle.putString("path", "/chat");
        bundle.putString("gid", this.result.group.getUid());
        bundle.putString("streamHost", this.result.group.getStreamHost());
        ChatNavigator.openChat(bundle);
    }
}
