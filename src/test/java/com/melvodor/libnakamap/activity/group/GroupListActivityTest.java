/*
 * Tests the SDK entry points Nakamap.init, showChatView and openChatWithGroupID directly, without
 * ScreenTest. The class keeps one ChatServer for all its tests, started lazily in setUp on the
 * port from the app's base-URL meta-data, and has its own waitFor and call helpers. Each test
 * begins with init signing a new user up. The test then opens the group list from the intent that
 * showChatView starts, and checks the tabs, the notice count or a toast.
 */
package com.melvodor.libnakamap.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.libnakamap.activity.ScreenTest;
import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.ApiRequests;
import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.Nakamap;
import com.melvodor.nakamap.sdk.NakamapApi;
import com.melvodor.nakamap.sdk.ResourceIds;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.server.ChatServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The game's way into the chat SDK and the group list, against the chat server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupListActivityTest {
    /**
     * Static so that one server serves every test of the class; null means not started. stopServer
     * resets it after the class.
     */
    private static ChatServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        if (server == null) {
            // A fresh client: connections pooled to a server another test class stopped are dead.
            NakamapApi.setApi(new ApiRequests.DefaultApiClient());
            // The port comes from the base URL in the manifest meta-data under BASE_URL_META_DATA,
            // so the server listens where the client sends.
            server = ChatServer.start(Uri.parse(app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(ApiRequests.BASE_URL_META_DATA)).getPort());
        }
        // The game's first start: no user yet, so Nakamap signs one up.
        Nakamap.init(app);
        // init signs up asynchronously, so the current user is set only some time after it
        // returns.
        waitFor(() -> SessionManager.getCurrentUser() != null);
    }

    @After
    public void requestsEnd() {
        ScreenTest.settle();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
        // A new client here means the next class starts with no connections pooled to the server
        // stopped above.
        NakamapApi.setApi(new ApiRequests.DefaultApiClient());
    }

    /**
     * Polls up to 500 times. Each pass idles the main looper 20 ms of fake time, for callbacks
     * posted to it, and sleeps 20 ms of real time, for network threads, so the wait lasts about 10
     * s. The final assert fails the test if the condition is still false.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * kv alternates keys and values: ("token", "t", "user", "u") gives {token=t, user=u}. An odd
     * count throws ArrayIndexOutOfBoundsException. Errors are ignored, so a failing call fails the
     * latch assert after 10 s.
     */
    private static <T> T call(BiConsumer<Map<String, String>, NakamapApi.ApiCallback<T>> api, String... kv) throws InterruptedException {
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        final CountDownLatch done = new CountDownLatch(1);
        final List<T> result = new ArrayList<T>();
        api.accept(params, new NakamapApi.ApiCallback<T>() {
            public void onResponse(T response) { result.add(response); done.countDown(); }
            public void onError(int code, String message) { }
            public void onError(Throwable e) { }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // After the latch the list holds the single response.
        return result.get(0);
    }

    private GroupListActivity openGroupList() {
        Nakamap.showChatView();
        // showChatView only starts an intent. The looper is idled, the intent is read back, and
        // the activity is built from it through setup().
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GroupListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GroupListActivity.class, intent).setup().get();
    }

    private static String firstGroup(GroupListActivity activity, int tab) {
        // Reads the group list of the fragment at the given tab, and returns the first group's
        // name, or null while the list is empty.
        ListView list = (ListView) activity.pagerAdapter.getFragment(tab).getView().findViewById(ResourceIds.get("id", "lobi_group_list"));
        return list.getCount() == 0 ? null : ((GroupDetailValue) list.getItemAtPosition(0)).getName();
    }

    @Test
    public void showChatViewListsTheUsersGroupsOnBothTabs() throws Exception {
        // A 1-on-1 group with sdw_mira is made first, so tab 0 lists it as "ミラ".
        call(NakamapApi::create1on1Group, "token", SessionManager.getCurrentUser().getToken(), "user", "sdw_mira");
        final GroupListActivity activity = openGroupList();
        waitFor(() -> firstGroup(activity, 0) != null && firstGroup(activity, 1) != null);
        assertEquals("ミラ", firstGroup(activity, 0));
        assertEquals("SDウォーズ お知らせ", firstGroup(activity, 1));
    }

    @Test
    public void noticeButtonCountsNewNotifications() throws Exception {
        // A second user signs up and uploads the current user as a contact, which gives the
        // current user one new notification.
        UserValue friend = ((ApiResponses.SignUpFreeResponse) call(NakamapApi::signUpFree)).user;
        call(NakamapApi::uploadContacts, "token", friend.getToken(), "users", SessionManager.getCurrentUser().getUid());

        GroupListActivity activity = openGroupList();
        final TextView count = (TextView) activity.noticeButton.findViewById(ResourceIds.get("id", "lobi_action_bar_new_text"));
        waitFor(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void unknownGroupIsToldToTheUser() throws Exception {
        // The gid is one the server does not know, and its error text is expected as the toast.
        Nakamap.openChatWithGroupID("nosuchgroup", "?");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("no such group: nosuchgroup", ShadowToast.getTextOfLatestToast());
    }
}
