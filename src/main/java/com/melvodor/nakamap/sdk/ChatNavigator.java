package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.melvodor.libnakamap.value.GroupDetailValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Goes to an SDK screen by its path ("/", "/community", "/chat", ...). open, navigate, openPath
 * and openChat are one operation: the screen is started from the application context with the
 * bundle, "path" included, as its extras. A path that no screen serves yet is logged and ignored.
 */
public final class ChatNavigator {
    private static final String TAG = "ChatNavigator";

    public static final String PUSH_PATH_ACTION = "com.melvodor.nakamap.sdk.ChatNavigator.PUSH_PATH";
    public static final String POP_PATH_ACTION = "com.melvodor.nakamap.sdk.ChatNavigator.POP_PATH";
    public static final String CHANGE_PATH_ACTION = "com.melvodor.nakamap.sdk.ChatNavigator.CHANGE_PATH";

    /** Path to the class name of the Activity that serves it. */
    private static final Map<String, String> SCREENS = new HashMap<String, String>();

    static {
        SCREENS.put("/", "com.melvodor.libnakamap.activity.group.GroupListActivity");
        SCREENS.put("/chat", "com.melvodor.libnakamap.activity.chat.ChatActivity");
        SCREENS.put("/chat/reply", "com.melvodor.libnakamap.activity.chat.ChatReplyActivity");
        SCREENS.put("/chat/info", "com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity");
        SCREENS.put("/chat/info/members", "com.melvodor.libnakamap.activity.chat.ChatMembersActivity");
        SCREENS.put("/invitation", "com.melvodor.libnakamap.activity.invitation.InvitationActivity");
        SCREENS.put("/community", "com.melvodor.libnakamap.activity.community.CommunityActivity");
        SCREENS.put("/community/search", "com.melvodor.libnakamap.activity.community.SearchCommunityActivity");
        SCREENS.put("/friend/search", "com.melvodor.libnakamap.activity.friend.SearchFriendActivity");
        SCREENS.put("/new", "com.melvodor.libnakamap.activity.group.CreateNewGroupActivity");
        SCREENS.put("/profile", "com.melvodor.libnakamap.activity.profile.ProfileActivity");
        SCREENS.put("/profile/public_groups", "com.melvodor.libnakamap.activity.profile.ProfilePublicGroupsActivity");
        SCREENS.put("/profile/public_groups_visibility", "com.melvodor.libnakamap.activity.profile.ProfilePublicGroupsVisibilityActivity");
    }

    /**
     * Paths must match a key exactly; "/chat/x" finds no screen. A missing "path" makes
     * SCREENS.get(null) return null, so it is logged and dropped like an unknown path.
     */
    public static void open(Bundle args) {
        String path = args.getString("path");
        String screen = SCREENS.get(path);
        if (screen == null) {
            Log.w(TAG, "no screen for path " + path);
            return;
        }
        Context context = ApiRequests.getContext();
        Intent intent = new Intent().setClassName(context, screen);
        // Starting an Activity from a context that is not an Activity needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if ("/".equals(path)) {
            // The root closes the screens above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // The whole bundle goes over as extras, "path" included, so screens can read the path and
        // any other keys from one place.
        intent.putExtras(args);
        context.startActivity(intent);
    }

    public static void open(String path) {
        Bundle args = new Bundle();
        args.putString("path", path);
        open(args);
    }

    public static void navigate(Bundle args) {
        open(args);
    }

    public static void navigate(String path) {
        open(path);
    }

    /**
     * open, navigate and openPath lead to open(String); keep them the same when changing one.
     */
    public static void openPath(String path) {
        open(path);
    }

    public static void openChat(Bundle args) {
        open(args);
    }

    /**
     * Saves the group for the current user and opens its chat ("/chat" with gid, streamHost, type
     * "Public" for a public group and, when not null, the message to have ready to post).
     */
    public static void openGroupChat(GroupDetailValue group, String message) {
        // The group is stored under the current user's uid before the chat screen is started. A
        // user must be signed in, because getCurrentUser() is read with no null check.
        PreferenceStore.saveGroup(group, SessionManager.getCurrentUser().getUid());
        Bundle args = new Bundle();
        args.putString("path", "/chat");
        args.putString("gid", group.getGid());
        args.putString("streamHost", group.getStreamHost());
        // Private groups get no "type" key at all rather than a value of their own.
        if (group.isPublic()) {
            args.putString("type", "Public");
        }
        if (message != null) {
            args.putString(Nakamap.EXTRA_MESSAGE, message);
        }
        open(args);
    }
}
