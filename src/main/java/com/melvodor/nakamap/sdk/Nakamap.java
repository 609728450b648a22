package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melvodor.libnakamap.value.GroupDetailValue;

import java.util.HashMap;
import java.util.Map;

import jp.milazo.android.alice.system.listener.OnCallBackLobiEventListener;

/**
 * The game's entry to the chat SDK. init is called by the game's Activity; the other calls may
 * come from any thread (the game calls them on its game thread) and do their work on the main
 * thread.
 */
public final class Nakamap {
    /** The "/chat" extra that holds the message to have ready to post. */
    public static final String EXTRA_MESSAGE = "message";

    /**
     * Every public call below posts to this handler, so it runs on the main thread whatever thread
     * the game calls from.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static OnCallBackLobiEventListener onCallBackLobiEventListener;

    /**
     * Keeps the application context for the SDK and, on the first start, signs up a free account
     * and makes it the current user.
     */
    public static void init(Context context) {
        // Only the application context is kept, so a finished Activity is not held by the SDK.
        final Context app = context.getApplicationContext();
        ApiRequests.setContext(app);
        // Signs up only when no user is stored. Until the response sets one, showChatView and
        // openChat do nothing.
        if (SessionManager.getCurrentUser() == null) {
            NakamapApi.signUpFree(new HashMap<String, String>(), new NakamapApi.BaseApiCallback<ApiResponses.SignUpFreeResponse>(app) {
                @Override
                public void onResponse(ApiResponses.SignUpFreeResponse response) {
                    SessionManager.setCurrentUser(response.user);
                }
            });
        }
    }

    public static void setOnCallBackLobiEventListener(OnCallBackLobiEventListener listener) {
        onCallBackLobiEventListener = listener;
    }

    public static OnCallBackLobiEventListener getOnCallBackLobiEventListener() {
        return onCallBackLobiEventListener;
    }

    /** Opens the group list. */
    public static void showChatView() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs, not when it is posted, so a sign-up that finishes in
                // between is seen.
                if (SessionManager.getCurrentUser() == null) {
                    return;
                }
                ChatNavigator.open("/");
            }
        });
    }

    /** Opens the chat of the group with this id; the name is the group's title as the game knows it. */
    public static void openChatWithGroupID(String groupId, String groupName) {
        openChat(groupId, null);
    }

    /** Opens the chat of the group with this id, with the message ready to post. */
    public static void openChatWithGroupIDWithMessage(String groupId, String message) {
        openChat(groupId, message);
    }

    /** Finds the group through the server, then goes to "/chat" with gid, streamHost and the message. */
    private static void openChat(final String groupId, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                final Context context = ApiRequests.getContext();
                if (SessionManager.getCurrentUser() == null) {
                    return;
                }
                Map<String, String> params = new HashMap<String, String>();
                // The group is looked up by its uid, with the current user's token.
                params.put("token", SessionManager.getCurrentUser().getToken());
                params.put("uid", groupId);
                NakamapApi.fetchGroup(params, new NakamapApi.BaseApiCallback<ApiResponses.GroupResponse>(context) {
                    @Override
                    public void onResponse(final ApiResponses.GroupResponse response) {
                        // The response may arrive off the main thread; navigation must happen on
                        // it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ChatNavigator.openGroupChat(new GroupDetailValue(response.group), message);
                            }
                        });
                    }
                });
            }
        });
    }
}
