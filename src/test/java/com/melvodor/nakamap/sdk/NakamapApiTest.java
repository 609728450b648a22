package com.melvodor.nakamap.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.server.ChatServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** NakamapApi's calls as the SDK's screens make them, against the chat server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NakamapApiTest {
    private static ChatServer server;

    /** Records what NakamapApi delivers, through the screens' own callback base. */
    static final class Recorder<T> extends NakamapApi.BaseApiCallback<T> {
        final CountDownLatch done = new CountDownLatch(1);
        T response;
        int code;
        String message;
        Throwable error;

        Recorder() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onResponse(T response) {
            this.response = response;
            done.countDown();
        }

        @Override
        public void onError(int code, String message) {
            this.code = code;
            this.message = message;
            super.onError(code, message);
            done.countDown();
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            super.onError(e);
            done.countDown();
        }
    }

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ApiRequests.setContext(app);
        if (server == null) {
            String url = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(ApiRequests.BASE_URL_META_DATA);
            server = ChatServer.start(Uri.parse(url).getPort());
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
    }

    private static <T> Recorder<T> run(BiConsumer<Map<String, String>, NakamapApi.ApiCallback<T>> api, String... kv)
            throws InterruptedException {
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        Recorder<T> recorder = new Recorder<T>();
        api.accept(params, recorder);
        assertTrue(recorder.done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        return recorder;
    }

    private static <T> T call(BiConsumer<Map<String, String>, NakamapApi.ApiCallback<T>> api, String... kv)
            throws InterruptedException {
        Recorder<T> recorder = run(api, kv);
        assertNotNull(recorder.code + " " + recorder.message + " " + recorder.error, recorder.response);
        return recorder.response;
    }

    private static UserValue signUp(String name) throws InterruptedException {
        return call(NakamapApi::signUpFree, "name", name).user;
    }

    private static String picture() throws Exception {
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
        }
        return file.getPath();
    }

    /** A first start signs up and keeps that user; fetchMe (the profile after a cover upload) keeps its token. */
    @Test
    public void signUpBecomesTheCurrentUser() throws Exception {
        UserValue user = signUp("alice");
        assertNotNull(user.getToken());
        SessionManager.setCurrentUser(user);
        assertEquals(user.getToken(), SessionManager.getCurrentUser().getToken());

        UserValue me = ((ApiResponse.ProfileResult) call(NakamapApi::fetchMe, "token", user.getToken(), "uid", user.getUid())).user;
        PreferenceStore.saveCurrentUser(me);
        assertEquals(user.getToken(), SessionManager.getUser().getToken());
        assertEquals(1, SessionManager.getUsers().size());
    }

    /** The profile screen's calls. */
    @Test
    public void profileJobs() throws Exception {
        String token = signUp("bob").getToken();
        call(NakamapApi::updateProfile, "token", token, "name", "bobby", "description", "hi");
        assertTrue(((ApiResponses.ProfileIconResponse) call(NakamapApi::uploadMyIcon, "token", token, "icon", picture())).icon
                .startsWith("http://localhost"));
        call(NakamapApi::uploadMyCover, "token", token, "cover", picture());

        ApiResponse.ProfileResponse profile = call(NakamapApi::fetchUserV2, "token", token, "uid", "sdw_mira");
        assertEquals(-1, profile.profile.user.getContactStatus());
        assertEquals("q4f5", profile.profile.groups.get(0).getUid());
        assertTrue(call(NakamapApi::uploadContacts, "token", token, "users", "sdw_mira").success);
        assertNotEquals(-1, call(NakamapApi::fetchUserV2, "token", token, "uid", "sdw_mira").profile.user.getContactStatus());
        assertTrue(((ApiResponses.ContactRemoveResponse) call(NakamapApi::removeContacts, "token", token, "user", "sdw_mira")).success);
        assertNotNull((ApiResponses.ContactAddResponse) call(NakamapApi::addBlockingUsers, "token", token, "users", "sdw_taro"));
        assertTrue(call(NakamapApi::postAccusation, "token", token, "user", "sdw_mira", "reason", "spam").success);
        assertEquals("sdw_mira", call(NakamapApi::searchUsers, "token", token, "q", "ミラ").users.get(0).getUid());

        String chat = ((ApiResponses.ChatCreateResponse) call(NakamapApi::create1on1Group, "token", token, "user", "sdw_mira")).group.getUid();
        ApiResponses.GroupResponse group = call(NakamapApi::fetchGroup, "uid", chat, "token", token, "count", "1", "members_count", "1");
        assertEquals(2, group.group.getMembersCount());
        assertEquals(1, group.group.getMembers().size());
    }

    /** The community screens' and the group-info screen's calls on a public group. */
    @Test
    public void groupJobs() throws Exception {
        UserValue me = signUp("carol");
        String token = me.getToken();
        ApiResponses.FetchPublicGroupTreeResponse root = call(NakamapApi::fetchPublicGroupTree, "token", token);
        assertEquals("root", root.category.getId());
        assertEquals("category", root.category.getItems().get(0).type);
        ListItem item = call(NakamapApi::fetchPublicGroupTree, "token", token, "category", "sdwars").category.getItems().get(0);
        assertEquals("q4f5", ((UserItem) item.value).getUid());
        assertTrue(call(NakamapApi::searchPublicGroups, "token", token, "q", "SD").groups
                .contains(GroupConverter.toGroupDetail(call(NakamapApi::fetchGroup, "token", token, "uid", "q4f5").group)));
        GroupDetailValue joined = GroupDetailConverter.toGroupDetail(call(NakamapApi::joinGroupV2, "token", token, "uid", "q4f5").group);
        assertEquals("invited", joined.getMembership());
        ApiResponse.PublicGroupsResponse visible = (ApiResponse.PublicGroupsResponse) call(NakamapApi::fetchVisibleGroups,
                "token", token, "uid", me.getUid());
        assertTrue(visible.groups.contains(joined));
        assertEquals("0", visible.nextCursor);
        assertTrue(((ApiResponses.InvitationUrlResponse) call(NakamapApi::createInvitations, "token", token, "group", "q4f5")).url
                .startsWith("http://localhost"));
        call(NakamapApi::notifyContacts, "token", token, "event", "joined_group", "group", "q4f5");
        call(NakamapApi::updateReceiveFriendsNotice, "token", token, "on", "0");
        call(NakamapApi::updateReceiveNewsNotice, "token", token, "on", "1");
        assertTrue(call(NakamapApi::leaveGroup, "token", token, "uid", "q4f5").success);
    }

    /** The group list: the user's groups and the count of new notifications. */
    @Test
    public void groupListJobs() throws Exception {
        UserValue me = signUp("erin");
        call(NakamapApi::uploadContacts, "token", signUp("frank").getToken(), "users", me.getUid());
        NotificationModel news = call(NakamapApi::fetchNotifications, "token", me.getToken()).notifications.get(0);
        assertTrue(Math.abs(System.currentTimeMillis() - news.createdAt) < 60000);
        ApiResponses.ApiPageResponse page = call(NakamapApi::fetchGroups, "token", me.getToken());
        assertEquals("sdw_info", page.groups.get(0).getUid());
        assertEquals("0", page.nextCursor);
    }

    /** The calls the group-info and profile screens make on a group the user owns. */
    @Test
    public void ownGroupJobs() throws Exception {
        String token = signUp("gina").getToken();
        call(NakamapApi::createPublicGroup, "token", token, "name", "club");
        String club = call(NakamapApi::fetchGroups, "token", token).groups.get(0).getUid();
        assertTrue(call(NakamapApi::addGroupMembers, "token", token, "uid", club, "users", "sdw_taro").success);
        call(NakamapApi::kickGroupMember, "token", token, "uid", club, "target_user", "sdw_taro");
        assertEquals("club2", ((ApiResponses.UpdateGroupResponse) call(NakamapApi::updateGroup, "token", token, "uid", club,
                "name", "club2")).group.getName());
        assertTrue(((ApiResponses.UploadIconResponse) call(NakamapApi::uploadGroupIcon, "token", token, "uid", club,
                "icon", picture())).group.getIcon().startsWith("http://localhost"));
        assertTrue(((ApiResponses.UploadWallpaperResponse) call(NakamapApi::uploadGroupWallpaper, "token", token, "uid", club,
                "wallpaper", picture())).wallpaper.startsWith("http://localhost"));
        assertNotNull((ApiResponses.RemoveWallpaperResponse) call(NakamapApi::removeGroupWallpaper, "token", token, "uid", club));
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", club);
        params.put("token", token);
        ApiResponses.GroupResponse group = GroupApi.fetchGroup(params);
        assertEquals("", group.group.getWallpaper());
        assertEquals(1, group.group.getMembersCount());
        assertTrue(call(NakamapApi::removeGroup, "token", token, "uid", club).success);
    }

    /** A server error reaches onError(code, message) and the user; a bad token is broadcast; no server is onError(Throwable). */
    @Test
    public void errorsReachTheCallback() throws Exception {
        String token = signUp("hana").getToken();
        Recorder<ApiResponses.ReportResponse> missing = run(NakamapApi::removeGroupChat, "token", token, "uid", "q4f5", "id", "none");
        assertEquals(404, missing.code);
        assertEquals("no such chat: none", ShadowToast.getTextOfLatestToast());

        final Intent[] unauthorized = new Intent[1];
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                unauthorized[0] = intent;
            }
        }, new IntentFilter("Unauthorized, Token Invalid"));
        assertEquals(401, run(NakamapApi::fetchNotifications, "token", "stale").code);
        assertNotNull(unauthorized[0]);

        NakamapApi.setApi(new ApiRequests.DefaultApiClient() {
            @Override
            public Uri.Builder newUriBuilder() {
                return Uri.parse("http://localhost:1").buildUpon();
            }
        });
        try {
            assertNotNull(run(NakamapApi::fetchGroup, "token", token, "uid", "q4f5").error);
        } finally {
            NakamapApi.setApi(new ApiRequests.DefaultApiClient());
        }
    }
}
