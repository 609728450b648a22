package com.melvodor.libnakamap.activity.profile;

import android.os.Bundle;

import com.melvodor.nakamap.sdk.ApiResponse;
import com.melvodor.nakamap.sdk.ChatNavigator;

/**
 * After a group is joined, this closes the progress dialog and opens the group's chat with its
 * path, gid and stream host.
 */
final class ProfileGroupAddOpenChatRunnable implements Runnable {
    final /* synthetic */ ProfileActivity.GroupAddCallback this$0;
    final /* synthetic */ ApiResponse.GroupResponse val$result;
    
    ProfileGroupAddOpenChatRunnable(final ProfileActivity.GroupAddCallback this$0, final ApiResponse.GroupResponse val$result) {
        this.this$0 = this$0;
        this.val$result = val$result;
    }
    
    @Override
    public final void run() {
        this.this$0.progress.dismiss();
        final Bundle bundle = new Bundle();
        bundle.putString("path", "/chat");
        bundle.putString("gid", this.val$result.group.getUid());
        bundle.putString("streamHost", this.val$result.group.getStreamHost());
        ChatNavigator.openChat(bundle);
    }
}
