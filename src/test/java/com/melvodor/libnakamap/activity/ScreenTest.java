package com.melvodor.libnakamap.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melvodor.libnakamap.activity.group.GroupListActivity;
import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.ApiRequests;
import com.melvodor.nakamap.sdk.Nakamap;
import com.melvodor.nakamap.sdk.NakamapApi;
import com.melvodor.nakamap.sdk.PopupListWindow;
import com.melvodor.nakamap.sdk.ResourceIds;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.server.ChatServer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The SDK's screens against the chat server stand-in: each test signs up a new user (Nakamap.init)
 * and opens screens as ChatNavigator starts them.
 */
public abstract class ScreenTest {
    /**
     * It is static so every test in a class shares one server. stopServer clears it, so the next
     * class starts a new one.
     */
    private static ChatServer server;
    protected UserValue me;

    @Before
    public void signUp() {
        // Only the first test of a class starts the server; later tests reuse it until stopServer.
        if (server == null) {
            // on a free port, with a client of its own (no pooled connection to a server stopped before)
            server = ChatServer.start(0);
            NakamapApi.setApi(new ApiRequests.DefaultApiClient() {
                @Override
                public Uri.Builder newUriBuilder() {
                    // The port is read from server on every request, so it is always the port
                    // chosen at start.
                    return Uri.parse("http://localhost:" + server.getPort()).buildUpon();
                }
            });
        }
        // Sign-up finishes on a worker thread, so the current user is read only after waitFor sees
        // it set.
        Nakamap.init(RuntimeEnvironment.getApplication());
        waitFor(() -> SessionManager.getCurrentUser() != null);
        me = SessionManager.getCurrentUser();
    }

    /** Lets the SDK's requests end and their replies run, so none reaches a later test before it signs up. */
    public static void settle() {
        // The cast relies on getExecutor returning a ThreadPoolExecutor. The looper is idled after
        // the wait, so replies posted by the last request still run in this test.
        waitFor(() -> ((ThreadPoolExecutor) NakamapApi.getExecutor()).getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void requestsEnd() {
        settle();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
        // Puts the default client back so that later classes do not send requests to the stopped
        // server's port.
        NakamapApi.setApi(new ApiRequests.DefaultApiClient());
    }

    /** Runs the main looper until done holds (replies come on worker threads). */
    protected static void waitFor(BooleanSupplier done) {
        // Each wait gets at most 10 seconds, with 5 ms sleeps so worker threads can post their
        // replies.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before the check lets replies that are already posted count toward done.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** The screen started last, created and resumed. */
    protected static <T extends Activity> T next(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the screen's views and requests exist on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The group list, as the game's chat button opens it. */
    protected static GroupListActivity groupList() {
        Nakamap.showChatView();
        return next(GroupListActivity.class);
    }

    /** Your own profile, from the group list's menu. */
    protected static ProfileActivity openOwnProfile() {
        GroupListActivity groupList = groupList();
        // The action bar's third child opens the popup menu; its item 1 starts ProfileActivity.
        tap(((ViewGroup) groupList.findViewById(id("lobi_action_bar"))).getChildAt(2));
        shadowOf(((PopupListWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getListView()).performItemClick(1);
        return next(ProfileActivity.class);
    }

    /** A NakamapApi call made for the test itself; its reply. */
    protected static <T> T call(BiConsumer<Map<String, String>, NakamapApi.ApiCallback<T>> api, String... kv) {
        Map<String, String> params = new HashMap<String, String>();
        // kv holds keys and values in turn. An odd length throws on the last key.
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        // onResponse can run off the test thread, so the reply is held in an AtomicReference.
        final AtomicReference<T> reply = new AtomicReference<T>();
        api.accept(params, new NakamapApi.BaseApiCallback<T>(null) {
            @Override
            public void onResponse(T response) {
                reply.set(response);
            }
        });
        // A null reply never ends the wait, so such a call times out after 10 seconds.
        waitFor(() -> reply.get() != null);
        return reply.get();
    }

    protected static int id(String name) {
        return ResourceIds.get("id", name);
    }

    /** Taps a button of the dialog shown last. */
    protected static void tapDialog(String button) {
        // Idling runs whatever the click posted, such as a request or a dialog closing.
        ShadowDialog.getLatestDialog().findViewById(id(button)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an item of the list dialog shown last. */
    protected static void pickDialog(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) ((ViewGroup) dialog.findViewById(id("lobi_custom_dialog_content_view"))).getChildAt(0);
        shadowOf(list).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the type under root. */
    protected static <T extends View> T find(View root, Class<T> type) {
        // The search is depth first and checks root itself first. It returns null when no view
        // matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // The instanceof test in the loop condition lets leaf views end the search without a cast.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
