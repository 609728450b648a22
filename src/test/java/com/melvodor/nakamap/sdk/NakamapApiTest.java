/*
 * Runs NakamapApi calls against a ChatServer listening on the port of the app's configured base
 * URL, and records what each callback delivers. run turns alternating key and value strings into a
 * parameter map, passes it to the API with a Recorder, blocks until one callback fires and then
 * idles the main looper before returning. call also requires a response, and its failure message
 * gives the code, message and error. setUp starts the server on first use, and stopServer stops it
 * once all tests have run.
 */
package com.melvodor.nakamap.sdk;

import static org.junit.Assert.assertEquals;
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

import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.server.ChatServer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

import javax.net.ssl.SSLException;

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
    /**
     * Shared by every test: started by the first setUp and cleared in stopServer, so the next
     * class starts it again.
     */
    private static ChatServer server;

    /** Records what NakamapApi delivers, through the screens' own callback base. */
    static final class Recorder<T> extends NakamapApi.BaseApiCallback<T> {
        /**
         * Counted down once by whichever callback fires; run waits on it.
         */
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
            // The base class's own onError still runs; errorsReachTheCallback expects a toast and
            // a 401 broadcast after calling through here.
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
        // Set before each test, because DefaultApiClient reads the base URL through this context.
        ApiRequests.setContext(app);
        if (server == null) {
            String url = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(ApiRequests.BASE_URL_META_DATA);
            // Only the port is taken from the URL; a URL without an explicit port gives -1 here.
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
        // kv is read in pairs, so run(api, "token", t, "uid", "q4f5") gives {token=t, uid=q4f5}.
        // An odd count fails on the last key.
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        Recorder<T> recorder = new Recorder<T>();
        api.accept(params, recorder);
        // Fails the test if no callback has arrived within 10 seconds.
        assertTrue(recorder.done.await(10, TimeUnit.SECONDS));
        // Runs work posted to the main looper, such as toasts and broadcasts, before the caller
        // asserts on it.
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

    /** A first start signs up and keeps that user; fetchMe (the profile after a cover upload) keeps its token. */
    @Test
    public void signUpBecomesTheCurrentUser() throws Exception {
        UserValue user = signUp("alice");
        assertNotNull(user.getToken());
        SessionManager.setCurrentUser(user);
        assertEquals(user.getToken(), SessionManager.getCurrentUser().getToken());

        // fetchMe's user is saved as the current user, yet the stored token and the single stored
        // user must stay the same.
        UserValue me = ((ApiResponse.ProfileResult) call(NakamapApi::fetchMe, "token", user.getToken(), "uid", user.getUid())).user;
        PreferenceStore.saveCurrentUser(me);
        assertEquals(user.getToken(), SessionManager.getUser().getToken());
        assertEquals(1, SessionManager.getUsers().size());
    }

    /**
     * Keeps DefaultApiClient's HTTP client and TLS sockets but sends requests to the given URL
     * instead of the meta-data address.
     */
    private static ApiRequests.ApiClient client(final String url) {
        return new ApiRequests.DefaultApiClient() {
            @Override
            public Uri.Builder newUriBuilder() {
                return Uri.parse(url).buildUpon();
            }
        };
    }

    /** An error answer reaches the callback with its toast, a 401 is broadcast, a server that is not there gives an error, and an https address is spoken to over TLS. */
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

        // Port 1 on localhost is expected to refuse the connection, and the failure arrives
        // through onError(Throwable).
        NakamapApi.setApi(client("http://localhost:1"));
        try {
            assertNotNull(run(NakamapApi::fetchGroup, "token", token, "uid", "q4f5").error);
            // https to the same plain-HTTP server fails in the TLS handshake, which surfaces as an
            // SSLException.
            NakamapApi.setApi(client("https://localhost:" + server.getPort()));
            Throwable plainServer = run(NakamapApi::fetchGroup, "token", token, "uid", "q4f5").error;
            assertTrue(String.valueOf(plainServer), plainServer instanceof SSLException);
        } finally {
            // Restores the default client, so later tests reach the server at the meta-data
            // address again.
            NakamapApi.setApi(new ApiRequests.DefaultApiClient());
        }
    }
}
