/*
 * Wraps a set of HTTP endpoints as static methods. Each one submits a Runnable to a shared cached
 * thread pool and returns at once. On the worker thread the method builds a URI from the current
 * ApiClient, makes a GET or POST through ApiRequests, and runs it with an endpoint-specific parser
 * and an ApiResult holder. It then reports to the ApiCallback: a recorded Throwable first, else
 * code and message when parsing gave null, else the parsed response. Callbacks run on pool
 * threads, so BaseApiCallback posts its dialog and toast work to the shared handler.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.melvodor.libnakamap.utils.NakamapBroadcastManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps only static state: the executor, the handler and the replaceable api client. Every
 * endpoint method and every BaseApiCallback instance shares these three.
 */
public final class NakamapApi {
    /**
     * Receives the outcome of one endpoint call, always on an executor thread, never on the thread
     * that made the call. Implementations that touch views must switch threads themselves;
     * BaseApiCallback does this through runOnUiThread.
     */
    public interface ApiCallback<T> {
        /**
         * Called only when ApiResult recorded no Throwable and the parser returned a non-null
         * object, so the argument is never null when invoked from this class.
         */
        void onResponse(T response);
        /**
         * Receives ApiResult.getCode and getMessage when the parser produced nothing;
         * BaseApiCallback treats message as a JSON object that may carry an "error" array.
         */
        void onError(int code, String message);
        /**
         * Receives either the Throwable stored in ApiResult or one of the three IO-related
         * exceptions caught around request building and execution.
         */
        void onError(Throwable e);
    }

    /**
     * Cached pool: a thread is created whenever none is idle, and idle threads are dropped after
     * about sixty seconds. A burst of calls therefore runs concurrently with no upper bound, and
     * callbacks may arrive in any order, not the call order.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Built with the no-argument constructor during class initialization, so it binds to the
     * Looper of whichever thread first touches NakamapApi. That thread must already have a Looper,
     * or initialization fails. Every Runnable posted by BaseApiCallback runs on that Looper.
     */
    private static final Handler handler = new Handler();

    /**
     * Live client read through getApi at every step of every request; replaced only by setApi.
     */
    private static ApiRequests.ApiClient api = new ApiRequests.DefaultApiClient();

    /**
     * Returns the shared instance itself, with no copy. Each run calls this separately for URI
     * building, request creation and execution.
     */
    public static ApiRequests.ApiClient getApi() {
        return api;
    }

    // Tells the app that the access token was rejected (HTTP 401)
    public static final void checkUnauthorized(Context context, int statusCode) {
        // Only status 401 triggers the broadcast; any other code, including other 4xx values,
        // returns without effect.
        if (401 == statusCode) {
            // Runs on the caller's thread. BaseApiCallback.onError sends the same literal action
            // on a 401 whose message holds an error array, so receivers registered for this action
            // see both paths alike.
            NakamapBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent("Unauthorized, Token Invalid"));
        }
    }

    /**
     * POSTs params to /1/me/contacts and parses the body with UploadContactsParser.
     * uploadContactsAll uses the same path and method and differs only in parser and response
     * type. This method returns before any network work starts.
     */
    public static final void uploadContacts(final Map<String, String> params, final ApiCallback<ApiResponses.UploadContactsResponse> callback) {
        // The Runnable holds params and callback by reference, so the map is read when the task
        // runs, not when this method returns. Changes the caller makes in between are what get
        // sent.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Two-argument form: only the path goes into the URI, and the POST parameters
                    // are handed to createRequest on the next line instead.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/me/contacts");
                    // The cast requires createRequest to return an HttpPost for the "POST" method
                    // string. Only the three caught exception types below are routed to the
                    // callback.
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    // A fresh holder per request. execute fills in the error, code and message
                    // that drive the three-way dispatch below.
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.UploadContactsResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.UploadContactsParser.create());
                    // Order matters here. A recorded Throwable wins even if a response object was
                    // also produced, and code and message are consulted only when there is no
                    // Throwable and the parser returned null.
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Same path, method and params handling as uploadContacts. The body is parsed by
     * UploadContactsAllParser into UploadContactsAllResponse, so the choice between the two calls
     * depends only on the response shape wanted.
     */
    public static final void uploadContactsAll(final Map<String, String> params, final ApiCallback<ApiResponses.UploadContactsAllResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Path identical to uploadContacts; the server sees no difference in the
                    // request itself, only the client-side parsing differs.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/me/contacts");
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    // The parser instance is obtained through create() on each run rather than
                    // held in a field.
                    ApiResponses.UploadContactsAllResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.UploadContactsAllParser.create());
                    // Taken when execute stored a Throwable in the holder, whatever the response
                    // value is.
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Reads /1/me/contacts with GET. Unlike the two upload variants on the same path, params are
     * given to the URI builder rather than to createRequest.
     */
    public static final void fetchContacts(final Map<String, String> params, final ApiCallback<ApiResponses.FetchContactsResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Three-argument createUriBuilder receives the params map, so for GET requests
                    // the caller's entries travel with the URI.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/me/contacts", params);
                    // The GET form of createRequest takes no params map; everything it needs is
                    // already in the built URI string.
                    HttpGet request = (HttpGet) ApiRequests.createRequest(getApi(), "GET", uriBuilder.build().toString());
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    // Example: with no error recorded and a parser that returns null for an
                    // unexpected body, the caller gets onError(code, message) instead of
                    // onResponse(null).
                    ApiResponses.FetchContactsResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.FetchContactsParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs params to /1/me/contacts/remove and parses with RemoveContactsParser.
     * removeContactsAll shares the path and differs only in parser and response type.
     */
    public static final void removeContacts(final Map<String, String> params, final ApiCallback<ApiResponses.RemoveContactsResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Fixed path with no id segment; any identifiers the server needs must be
                    // inside params.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/me/contacts/remove");
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    // The response type comes from the parser's generic result, so swapping
                    // parsers here also changes what onResponse receives.
                    ApiResponses.RemoveContactsResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.RemoveContactsParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Same request as removeContacts (POST /1/me/contacts/remove with params as given); only
     * RemoveContactsAllParser and its response type differ.
     */
    public static final void removeContactsAll(final Map<String, String> params, final ApiCallback<ApiResponses.RemoveContactsAllResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/me/contacts/remove");
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    // The result is null-checked below; a null from the parser is reported with
                    // the HTTP code and message, not as a success.
                    ApiResponses.RemoveContactsAllResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.RemoveContactsAllParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs params unchanged to /1/me/ex_id. No key is stripped or renamed before sending.
     */
    public static final void updateExId(final Map<String, String> params, final ApiCallback<ApiResponses.UpdateExIdResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/me/ex_id");
                    // Params go straight to createRequest; the map is not modified by this method.
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    // The parser decides what counts as a usable body; anything it rejects by
                    // returning null ends in onError(code, message).
                    ApiResponses.UpdateExIdResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.UpdateExIdParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs the caller's params to /1/me/profile as they are. No entry is turned into a file here,
     * unlike uploadMyIcon and uploadMyCover, which treat one key as a local path.
     */
    public static final void updateProfile(final Map<String, String> params, final ApiCallback<ApiResponses.UpdateProfileResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/me/profile");
                    // Any value in params, including a file path string, is passed along as plain
                    // data.
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    // UpdateProfileParser produces the value handed to onResponse.
                    ApiResponses.UpdateProfileResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.UpdateProfileParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs params to /1/me/blocking_users. fetchBlockingUsers reads the same path with GET, so
     * the HTTP method alone separates adding from listing.
     */
    public static final void addBlockingUsers(final Map<String, String> params, final ApiCallback<ApiResponses.AddBlockingUsersResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/me/blocking_users");
                    // The POST form of createRequest carries the params map; the URI built above
                    // has no query parameters.
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    // The AddBlockingUsersParser result is delivered as is when ApiResult holds no
                    // error.
                    ApiResponses.AddBlockingUsersResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.AddBlockingUsersParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs params to /1/me/blocking_users/remove, a separate path from the add call rather than a
     * different method on the same path.
     */
    public static final void removeBlockingUsers(final Map<String, String> params, final ApiCallback<ApiResponses.RemoveBlockingUsersResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // No id is taken from params; the whole map is sent as given.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/me/blocking_users/remove");
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    // A null parse result with no recorded error goes to onError(code, message).
                    ApiResponses.RemoveBlockingUsersResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.RemoveBlockingUsersParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/me/blocking_users with params given to the URI builder, so they are not sent as a
     * request body.
     */
    public static final void fetchBlockingUsers(final Map<String, String> params, final ApiCallback<ApiResponses.FetchBlockingUsersResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // The same base path as addBlockingUsers; here it is paired with GET.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/me/blocking_users", params);
                    HttpGet request = (HttpGet) ApiRequests.createRequest(getApi(), "GET", uriBuilder.build().toString());
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    // FetchBlockingUsersParser turns the body into the response passed to
                    // onResponse.
                    ApiResponses.FetchBlockingUsersResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.FetchBlockingUsersParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/me/icon. When params contain "icon", its value is taken as a local file path and
     * sent as a file under the name "icon"; otherwise params go as plain fields.
     */
    public static final void uploadMyIcon(final Map<String, String> params, final ApiCallback<ApiResponses.UploadMyIconResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/me/icon");
                    // Declared without a value so that both branches below assign it before use.
                    HttpPost request;
                    // A present key with any non-null value, even an empty string, takes the file
                    // branch. An absent key, or one mapped to null, sends params unchanged.
                    String icon = params.get("icon");
                    if (icon != null) {
                        // The path is wrapped without checking that it exists or can be read. Any
                        // failure shows up later from the request code.
                        File file = new File(icon);
                        // Removed before createRequest so the path string is not also sent as an
                        // ordinary field. This edits the caller's map, which must therefore be
                        // mutable.
                        params.remove("icon");
                        // Six-argument form: the remaining params plus one named file. The name
                        // passed here matches the key just removed.
                        request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params, "icon", file);
                    } else {
                        // Fallback when no icon path was given; the request carries only the
                        // ordinary params.
                        request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    }
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.UploadMyIconResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.UploadMyIconParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Same flow as uploadMyIcon but for /1/me/cover with the key "cover". The key's value is read
     * as a file path and sent under that same name.
     */
    public static final void uploadMyCover(final Map<String, String> params, final ApiCallback<ApiResponses.UploadMyCoverResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/me/cover");
                    HttpPost request;
                    // Only the exact key "cover" is treated as a file; other keys are sent as
                    // ordinary fields in either branch.
                    String cover = params.get("cover");
                    if (cover != null) {
                        File file = new File(cover);
                        // Removing the key changes the caller's map on the worker thread. After
                        // the call, "cover" is gone from it whenever a value was present.
                        params.remove("cover");
                        // The file part is named "cover", the same as the key that held the path.
                        request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params, "cover", file);
                    } else {
                        request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    }
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.UploadMyCoverResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.UploadMyCoverParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/me with params in the URI. This is the plain read of the current user's record; the
     * other /1/me paths are separate endpoints.
     */
    public static final void fetchMe(final Map<String, String> params, final ApiCallback<ApiResponses.FetchMeResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Params are passed to the URI builder, not to createRequest, as in every GET
                    // here.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/me", params);
                    HttpGet request = (HttpGet) ApiRequests.createRequest(getApi(), "GET", uriBuilder.build().toString());
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    // FetchMeParser builds the FetchMeResponse handed to onResponse.
                    ApiResponses.FetchMeResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.FetchMeParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/me/settings with params given to the URI builder. Each setting is changed through
     * its own POST endpoint under this path, not by posting here.
     */
    public static final void fetchSettings(final Map<String, String> params, final ApiCallback<ApiResponses.FetchSettingsResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Read-only counterpart of the three update calls below.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/me/settings", params);
                    HttpGet request = (HttpGet) ApiRequests.createRequest(getApi(), "GET", uriBuilder.build().toString());
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    // A null parse result with no recorded Throwable becomes onError(code,
                    // message).
                    ApiResponses.FetchSettingsResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.FetchSettingsParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs params to /1/me/settings/searchable. Only the fields in params are sent; no default
     * value is added for the setting.
     */
    public static final void updateSearchable(final Map<String, String> params, final ApiCallback<ApiResponses.UpdateSearchableResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Path is fixed; this call does not strip or read any key from params.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/me/settings/searchable");
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    // UpdateSearchableParser produces the response on success.
                    ApiResponses.UpdateSearchableResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.UpdateSearchableParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs params to /1/me/settings/receive_friends_notice, one of three per-setting endpoints
     * alongside searchable and receive_news_notice.
     */
    public static final void updateReceiveFriendsNotice(final Map<String, String> params, final ApiCallback<ApiResponses.UpdateReceiveFriendsNoticeResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // No id is embedded in this path, so params are passed along whole.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/me/settings/receive_friends_notice");
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    // The three-way dispatch below is the same as in every other endpoint method.
                    ApiResponses.UpdateReceiveFriendsNoticeResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.UpdateReceiveFriendsNoticeParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs params to /1/me/settings/receive_news_notice. It follows the same pattern as the other
     * two setting updates and differs only in path and parser.
     */
    public static final void updateReceiveNewsNotice(final Map<String, String> params, final ApiCallback<ApiResponses.UpdateReceiveNewsNoticeResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Fixed path; params go to createRequest unchanged.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/me/settings/receive_news_notice");
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    // UpdateReceiveNewsNoticeParser turns the body into the response object.
                    ApiResponses.UpdateReceiveNewsNoticeResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.UpdateReceiveNewsNoticeParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs one user by id. The "uid" entry is taken out of params to form the path /1/user/<uid>,
     * and the rest of the map goes to the URI builder.
     */
    public static final void fetchUser(final Map<String, String> params, final ApiCallback<ApiResponses.FetchUserResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Key name for the path id; fetchRanking is the one method here that uses a
                    // different key.
                    String key = "uid";
                    // String.format renders a missing uid as the text "null", so the request goes
                    // to /1/user/null rather than failing here. Example: uid "u123" gives
                    // /1/user/u123.
                    String path = String.format("/1/user/%s", params.get(key));
                    // Removal keeps the uid from also appearing among the query params. The
                    // caller's map loses the entry, so reusing it for a second call needs the uid
                    // put back.
                    params.remove(key);
                    // Receives the already trimmed map, so with only "uid" supplied nothing else
                    // is passed.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), path, params);
                    HttpGet request = (HttpGet) ApiRequests.createRequest(getApi(), "GET", uriBuilder.build().toString());
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.FetchUserResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.FetchUserParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Version-2 user read: "uid" fills /2/user/<uid>/ and the remaining params go to the URI
     * builder. The response is parsed as FetchUserV2Response.
     */
    public static final void fetchUserV2(final Map<String, String> params, final ApiCallback<ApiResponses.FetchUserV2Response> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String key = "uid";
                    // The trailing slash is part of the format string and stays in the path.
                    // Example: uid "u123" gives /2/user/u123/.
                    String path = String.format("/2/user/%s/", params.get(key));
                    // Done before building the URI, so the id appears only in the path.
                    params.remove(key);
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), path, params);
                    HttpGet request = (HttpGet) ApiRequests.createRequest(getApi(), "GET", uriBuilder.build().toString());
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.FetchUserV2Response response = ApiRequests.execute(getApi(), request, ar, ApiResponses.FetchUserV2Parser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/users/search with every param given to the URI builder; no key is removed or used
     * for the path.
     */
    public static final void searchUsers(final Map<String, String> params, final ApiCallback<ApiResponses.SearchUsersResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // The search terms, whatever keys they use, pass through untouched.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/users/search", params);
                    HttpGet request = (HttpGet) ApiRequests.createRequest(getApi(), "GET", uriBuilder.build().toString());
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    // SearchUsersParser builds the result list object handed to onResponse.
                    ApiResponses.SearchUsersResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.SearchUsersParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs params to /1/invitations to create invitations; addInvitationRecipients then addresses
     * one invitation by id under /1/invitation/.
     */
    public static final void createInvitations(final Map<String, String> params, final ApiCallback<ApiResponses.CreateInvitationsResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/invitations");
                    // The whole map is sent; nothing is removed first.
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.CreateInvitationsResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.CreateInvitationsParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/invitation/<uid>/recipients. "uid" is taken from params for the path and
     * removed, and the remaining entries are passed to createRequest.
     */
    public static final void addInvitationRecipients(final Map<String, String> params, final ApiCallback<ApiResponses.AddInvitationRecipientsResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String key = "uid";
                    // The id sits in the middle of the path. Example: uid "inv9" gives
                    // /1/invitation/inv9/recipients.
                    String path = String.format("/1/invitation/%s/recipients", params.get(key));
                    params.remove(key);
                    // Two-argument form: for this POST the trimmed params are not placed in the
                    // URI.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), path);
                    // Receives the map without "uid", so the id is not sent twice.
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.AddInvitationRecipientsResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.AddInvitationRecipientsParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/stamps with params given to the URI builder, the list read that pairs with the
     * per-stamp calls below.
     */
    public static final void fetchStamps(final Map<String, String> params, final ApiCallback<ApiResponses.FetchStampsResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // No id is embedded; paging or filter keys, if any, stay in the map.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/stamps", params);
                    HttpGet request = (HttpGet) ApiRequests.createRequest(getApi(), "GET", uriBuilder.build().toString());
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    // FetchStampsParser produces the value for onResponse.
                    ApiResponses.FetchStampsResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.FetchStampsParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/stamp/<uid>/unlock, with the id taken out of params first and the rest passed to
     * createRequest.
     */
    public static final void unlockStamp(final Map<String, String> params, final ApiCallback<ApiResponses.UnlockStampResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String key = "uid";
                    // Example: uid "s7" gives /1/stamp/s7/unlock; an absent uid gives
                    // /1/stamp/null/unlock.
                    String path = String.format("/1/stamp/%s/unlock", params.get(key));
                    // The caller's map must support remove; an unmodifiable map would throw here
                    // on the worker thread, outside the caught exception types.
                    params.remove(key);
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), path);
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.UnlockStampResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.UnlockStampParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/stamp/<uid>/unlocked. "uid" fills the path and the remaining params go to the URI
     * builder.
     */
    public static final void fetchUnlockedStamps(final Map<String, String> params, final ApiCallback<ApiResponses.FetchUnlockedStampsResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String key = "uid";
                    // The same path prefix as unlockStamp, with the "unlocked" suffix and the GET
                    // method.
                    String path = String.format("/1/stamp/%s/unlocked", params.get(key));
                    params.remove(key);
                    // The trimmed map is what the URI builder receives.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), path, params);
                    HttpGet request = (HttpGet) ApiRequests.createRequest(getApi(), "GET", uriBuilder.build().toString());
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.FetchUnlockedStampsResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.FetchUnlockedStampsParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/app/<uid>. The id is taken from "uid" and removed, and any other params go to the
     * URI builder.
     */
    public static final void fetchApp(final Map<String, String> params, final ApiCallback<ApiResponses.FetchAppResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String key = "uid";
                    // Example: uid "a1" gives /1/app/a1.
                    String path = String.format("/1/app/%s", params.get(key));
                    params.remove(key);
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), path, params);
                    HttpGet request = (HttpGet) ApiRequests.createRequest(getApi(), "GET", uriBuilder.build().toString());
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    // FetchAppParser builds the FetchAppResponse passed on success.
                    ApiResponses.FetchAppResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.FetchAppParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Default callback that tracks an optional progress dialog and shows a toast on failure.
     * Subclasses supply their own onResponse handling and must call super to get the dialog
     * dismissed. All UI work is posted to the shared handler because the endpoint methods invoke
     * callbacks on pool threads.
     */
    public abstract static class BaseApiCallback<T> implements ApiCallback<T> {

        /**
         * May be null. Every use is guarded, so a null context skips the toasts and the 401
         * broadcast but still dismisses the dialog.
         */
        final public Context context;
        /**
         * Package-private and set through setProgress. After a dismissal it is reset to null, so a
         * later outcome on the same instance does not dismiss it again.
         */
        DialogInterface dialog;

        public BaseApiCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onError(final int code, final String message) {
            String msg = "[api] onError: (" + code + ") " + message;
            // Final so the posted Runnable can read it; it is fully built before the post happens.
            final StringBuilder buffer = new StringBuilder();
            try {
                // A message that is not a JSON object throws JSONException, which is caught below
                // and leaves buffer empty. The toast then falls back to the generic string.
                JSONObject jsonObject = new JSONObject(message);
                // optJSONArray returns null both when the key is missing and when it holds a
                // non-array, such as a single string. Both cases skip the join and the 401
                // broadcast.
                JSONArray error = jsonObject.optJSONArray("error");
                if (null != error) {
                    String errorMsg = "[api] has error: " + error;
                    // The length is read once. Example: ["Name taken", "", "Too long"] gives "Name
                    // taken\nToo long"; the empty entry is skipped, with no leading or trailing
                    // newline.
                    for (int i = 0, length = error.length(); i < length; i++) {
                        // optString returns an empty string for a missing index and turns
                        // non-string entries into text, so numbers or nested objects appear in
                        // their JSON form.
                        final String jsonString = error.optString(i);
                        if (!TextUtils.isEmpty(jsonString)) {
                            // Adds a newline before each kept entry except the first.
                            if (buffer.length() > 0) {
                                buffer.append('\n');
                            }
                            buffer.append(jsonString);
                        }
                    }
                    // The broadcast is reached only inside the error-array branch. A 401 whose
                    // message lacks that array still gets a toast but no broadcast.
                    if (401 == code) {
                        if (null != context) {
                            // The same action string as checkUnauthorized, sent from the worker
                            // thread before the toast is posted.
                            NakamapBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent("Unauthorized, Token Invalid"));
                        }
                    }
                }
            } catch (JSONException e) {
                // The parse failure is only printed. Processing continues to the UI post with
                // whatever buffer holds, which is empty unless the failure came after the join.
                e.printStackTrace();
            }

            // Posted so that dialog and toast calls run on the handler's Looper instead of the
            // pool thread that called onError.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Dismiss first, so the progress indicator is gone before the toast appears;
                    // clearing the field prevents a second dismiss.
                    if (null != dialog) {
                        dialog.dismiss();
                        dialog = null;
                    }

                    if (null != context) {
                        // Below 500 the joined server text is shown, or the generic string when
                        // nothing was joined; 500 and above always show the generic string.
                        // Example: code 422 with ["Name taken"] shows "Name taken", while code 503
                        // with the same array shows the generic text.
                        if (code < 500) {
                            // Shadows the unused outer msg; this local holds only the text to
                            // display.
                            String msg = buffer.toString();
                            // TextUtils.isEmpty takes the StringBuilder directly as a
                            // CharSequence, so an empty buffer selects the fallback.
                            if (TextUtils.isEmpty(buffer)) {
                                // The resource id is looked up by type and name through
                                // ResourceIds, then resolved to text with getString.
                                msg = context.getString(ResourceIds.getResourceId("string", "lobi_something_wrong"));
                            }
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        } else {
                            // Uses the Toast overload that takes a resource id, so no getString
                            // call is needed here.
                            Toast.makeText(context, ResourceIds.getResourceId("string", "lobi_something_wrong"), Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
        }

        @Override
        public void onError(final Throwable e) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Same dismissal rule as the coded error path: dismiss once, then forget the
                    // dialog.
                    if (null != dialog) {
                        dialog.dismiss();
                        dialog = null;
                    }

                    // Without a context only the dialog is handled and no toast is shown.
                    if (null != context) {
                        Toast.makeText(context, ResourceIds.getResourceId("string", "lobi_something_wrong"), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public void onResponse(T response) {
            if (null != dialog) {
                // Skipped entirely when no dialog was set, so nothing is posted for callbacks used
                // without setProgress.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        dialog.dismiss();
                        dialog = null;
                    }
                });
            }

        }

        /**
         * Posts to the class-wide handler, which reaches the main thread only when NakamapApi was
         * first initialised there. The Runnable is always queued, even when called from that
         * thread already.
         */
        public void runOnUiThread(Runnable r) {
            handler.post(r);
        }

        /**
         * Call before starting the request. The dialog is dismissed by whichever outcome arrives
         * first and then forgotten.
         */
        public void setProgress(DialogInterface dialog) {
            this.dialog = dialog;
        }
    }

    /**
     * Replaces the client for all later getApi reads, including the remaining steps of requests
     * already queued or running. The field is static, so the change applies process-wide.
     */
    public static void setApi(ApiRequests.ApiClient api) {
        NakamapApi.api = api;
    }

    /**
     * POSTs params to /2/signup/free, a version-2 path, and parses with SignUpFreeParser.
     */
    public static final void signUpFree(final Map<String, String> params, final ApiCallback<ApiResponses.SignUpFreeResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Fixed path; any sign-up fields the server needs travel in params.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/2/signup/free");
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    // A null parse result reports code and message through onError rather than
                    // success.
                    ApiResponses.SignUpFreeResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.SignUpFreeParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }


    /**
     * POSTs params to /1/accusations. The response type is ReportResult, parsed by
     * ReportResultParser, not a type named after the method.
     */
    public static final void postAccusation(final Map<String, String> params, final ApiCallback<ApiResponses.ReportResult> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/accusations");
                    // The map is passed whole; no key is treated as an id.
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    // ReportResultParser supplies the ReportResult handed to onResponse.
                    ApiResponses.ReportResult response = ApiRequests.execute(getApi(), request, ar, ApiResponses.ReportResultParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs params to /1/public_groups. It is separate from createGroup (/1/group) and
     * createGroups (/1/groups), which use other paths and parsers.
     */
    public static final void createPublicGroup(final Map<String, String> params, final ApiCallback<ApiResponses.CreatePublicGroupResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/public_groups");
                    // Params are sent unchanged.
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.CreatePublicGroupResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.CreatePublicGroupParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/public_groups/tree with params given to the URI builder.
     */
    public static final void fetchPublicGroupTree(final Map<String, String> params, final ApiCallback<ApiResponses.FetchPublicGroupTreeResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Same public_groups prefix as the create and search calls; here it is read
                    // with GET.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/public_groups/tree", params);
                    HttpGet request = (HttpGet) ApiRequests.createRequest(getApi(), "GET", uriBuilder.build().toString());
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    // FetchPublicGroupTreeParser builds the response on success.
                    ApiResponses.FetchPublicGroupTreeResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.FetchPublicGroupTreeParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/public_groups/search with every param given to the URI builder and none removed.
     */
    public static final void searchPublicGroups(final Map<String, String> params, final ApiCallback<ApiResponses.SearchPublicGroupsResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Search keys pass through untouched into the URI builder.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/public_groups/search", params);
                    HttpGet request = (HttpGet) ApiRequests.createRequest(getApi(), "GET", uriBuilder.build().toString());
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.SearchPublicGroupsResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.SearchPublicGroupsParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/group/<uid>/visibility, with "uid" removed from params after forming the path
     * and the rest sent through createRequest.
     */
    public static final void updateGroupVisibility(final Map<String, String> params, final ApiCallback<ApiResponses.UpdateGroupVisibilityResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String key = "uid";
                    // Example: uid "g5" gives /1/group/g5/visibility.
                    String path = String.format("/1/group/%s/visibility", params.get(key));
                    params.remove(key);
                    // Only the path goes into the URI; the visibility fields stay in the trimmed
                    // map for the request.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), path);
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.UpdateGroupVisibilityResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.UpdateGroupVisibilityParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/user/<uid>/visible_groups. The id here is a user id under /1/user, not a group id,
     * and the remaining params go to the URI builder.
     */
    public static final void fetchVisibleGroups(final Map<String, String> params, final ApiCallback<ApiResponses.FetchVisibleGroupsResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String key = "uid";
                    // Example: uid "u1" gives /1/user/u1/visible_groups.
                    String path = String.format("/1/user/%s/visible_groups", params.get(key));
                    // Removed so the user id is not repeated among the query params.
                    params.remove(key);
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), path, params);
                    HttpGet request = (HttpGet) ApiRequests.createRequest(getApi(), "GET", uriBuilder.build().toString());
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.FetchVisibleGroupsResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.FetchVisibleGroupsParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs params unchanged to /1/notify_contacts and parses with NotifyContactsParser.
     */
    public static final void notifyContacts(final Map<String, String> params, final ApiCallback<ApiResponses.NotifyContactsResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // No id segment; the whole map goes with the request.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/notify_contacts");
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.NotifyContactsResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.NotifyContactsParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs params to /1/bind/start and parses with StartBindParser.
     */
    public static final void startBind(final Map<String, String> params, final ApiCallback<ApiResponses.StartBindResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Fixed path; the params map is not modified.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/bind/start");
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.StartBindResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.StartBindParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs params to /oauth/access_token, the one path here without a numeric version prefix.
     */
    public static final void requestAccessToken(final Map<String, String> params, final ApiCallback<ApiResponses.RequestAccessTokenResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // The path begins at /oauth rather than /1 or /2; the base comes from the
                    // current client through createUriBuilder.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/oauth/access_token");
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    // RequestAccessTokenParser turns the body into RequestAccessTokenResponse.
                    ApiResponses.RequestAccessTokenResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.RequestAccessTokenParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/sdk/report with params given to the URI builder.
     */
    public static final void fetchSdkReport(final Map<String, String> params, final ApiCallback<ApiResponses.FetchSdkReportResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // No key is removed; all params go to the builder.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/sdk/report", params);
                    HttpGet request = (HttpGet) ApiRequests.createRequest(getApi(), "GET", uriBuilder.build().toString());
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.FetchSdkReportResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.FetchSdkReportParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/terms with params given to the URI builder and parses with FetchTermsParser.
     */
    public static final void fetchTerms(final Map<String, String> params, final ApiCallback<ApiResponses.FetchTermsResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Read-only call; the caller's map is not modified.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/terms", params);
                    HttpGet request = (HttpGet) ApiRequests.createRequest(getApi(), "GET", uriBuilder.build().toString());
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.FetchTermsResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.FetchTermsParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/notifications with params given to the URI builder. It is one of the two methods
     * that use ApiPageResult instead of ApiResult.
     */
    public static final void fetchNotifications(final Map<String, String> params, final ApiCallback<ApiResponses.FetchNotificationsResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/notifications", params);
                    HttpGet request = (HttpGet) ApiRequests.createRequest(getApi(), "GET", uriBuilder.build().toString());
                    // The page-aware holder is what execute fills here, while the dispatch below
                    // reads the same getError, getCode and getMessage. Whatever extra page data it
                    // gathers stays inside this run and is not handed to the callback.
                    ApiRequests.ApiPageResult ar = new ApiRequests.ApiPageResult();
                    // FetchNotificationsParser builds the response passed to onResponse.
                    ApiResponses.FetchNotificationsResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.FetchNotificationsParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/ranking/<ranking_id>/. It is the one method here whose path id comes from
     * "ranking_id" instead of "uid".
     */
    public static final void fetchRanking(final Map<String, String> params, final ApiCallback<ApiResponses.FetchRankingResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // A caller supplying "uid" here would not fill the path; that key would stay
                    // in the map and go to the URI builder.
                    String key = "ranking_id";
                    // The trailing slash stays in the path. Example: ranking_id "r2" gives
                    // /1/ranking/r2/.
                    String path = String.format("/1/ranking/%s/", params.get(key));
                    // Removes only "ranking_id"; other entries remain for the URI builder.
                    params.remove(key);
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), path, params);
                    HttpGet request = (HttpGet) ApiRequests.createRequest(getApi(), "GET", uriBuilder.build().toString());
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.FetchRankingResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.FetchRankingParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/rankings/ (trailing slash included) with params given to the URI builder.
     */
    public static final void fetchRankings(final Map<String, String> params, final ApiCallback<ApiResponses.FetchRankingsResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // The path is fixed, with no id; compare fetchRanking, which addresses one
                    // ranking.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/rankings/", params);
                    HttpGet request = (HttpGet) ApiRequests.createRequest(getApi(), "GET", uriBuilder.build().toString());
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.FetchRankingsResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.FetchRankingsParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/appdata/ with params given to the URI builder; removeAppData posts to
     * /1/appdata/remove.
     */
    public static final void fetchAppData(final Map<String, String> params, final ApiCallback<ApiResponses.FetchAppDataResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // The trailing slash is part of the path as written.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/appdata/", params);
                    HttpGet request = (HttpGet) ApiRequests.createRequest(getApi(), "GET", uriBuilder.build().toString());
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.FetchAppDataResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.FetchAppDataParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs params to /1/appdata/remove and parses with RemoveAppDataParser.
     */
    public static final void removeAppData(final Map<String, String> params, final ApiCallback<ApiResponses.RemoveAppDataResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // No id is taken from params; selection of what to remove rests entirely on
                    // the map sent.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/appdata/remove");
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.RemoveAppDataResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.RemoveAppDataParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Exposes the same pool the endpoint methods use, so work submitted through it competes with
     * API requests for threads.
     */
    public static final ExecutorService getExecutor() {
        return executor;
    }

    /**
     * GETs /2/groups with params given to the URI builder. It uses ApiPageResult and
     * ApiPageResponseParser, and the callback receives the generic ApiPageResponse.
     */
    public static final void fetchGroups(final Map<String, String> params, final ApiCallback<ApiResponses.ApiPageResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // A version-2 list path; fetchGroupsV2 uses the singular /2/group instead.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/2/groups", params);
                    HttpGet request = (HttpGet) ApiRequests.createRequest(getApi(), "GET", uriBuilder.build().toString());
                    // Page-aware holder, as in fetchNotifications; dispatch reads only its error,
                    // code and message.
                    ApiRequests.ApiPageResult ar = new ApiRequests.ApiPageResult();
                    ApiResponses.ApiPageResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.ApiPageResponseParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs params to /1/groups with CreateGroupsParser. createGroup posts to the singular
     * /1/group with its own parser.
     */
    public static final void createGroups(final Map<String, String> params, final ApiCallback<ApiResponses.CreateGroupsResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Plural path; params are sent unchanged.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/groups");
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.CreateGroupsResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.CreateGroupsParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs params to /1/groups/1on1s and parses with Create1on1GroupParser.
     */
    public static final void create1on1Group(final Map<String, String> params, final ApiCallback<ApiResponses.Create1on1GroupResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Fixed path; the map is passed whole.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/groups/1on1s");
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.Create1on1GroupResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.Create1on1GroupParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs params to /1/group/join with no id in the path. joinGroupV2 puts the group id into a
     * /2/group/<uid>/join path instead.
     */
    public static final void joinGroup(final Map<String, String> params, final ApiCallback<ApiResponses.JoinGroupResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Any group identifier must travel inside params for this version.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/group/join");
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.JoinGroupResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.JoinGroupParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /2/group/<uid>/join. "uid" is removed from params for the path, and the rest go to
     * createRequest; the result is a GroupDetailResponse.
     */
    public static final void joinGroupV2(final Map<String, String> params, final ApiCallback<ApiResponses.GroupDetailResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String key = "uid";
                    // Example: uid "g5" gives /2/group/g5/join.
                    String path = String.format("/2/group/%s/join", params.get(key));
                    params.remove(key);
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), path);
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    // GroupDetailResponseParser, not a join-specific parser, supplies the response
                    // type.
                    ApiResponses.GroupDetailResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.GroupDetailResponseParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/group/<uid>, with "uid" removed and the remaining params given to the URI builder.
     * updateGroup POSTs to this same path.
     */
    public static final void fetchGroup(final Map<String, String> params, final ApiCallback<ApiResponses.GroupResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String key = "uid";
                    // The id is the final path segment, with no trailing slash. Example: uid "g5"
                    // gives /1/group/g5.
                    String path = String.format("/1/group/%s", params.get(key));
                    params.remove(key);
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), path, params);
                    HttpGet request = (HttpGet) ApiRequests.createRequest(getApi(), "GET", uriBuilder.build().toString());
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    // GroupParser is also used by fetchGroupsV2, so both deliver GroupResponse.
                    ApiResponses.GroupResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.GroupParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /2/group/<uid> with "uid" removed for the path, and parses with GroupV2Parser into
     * GroupV2Response.
     */
    public static final void fetchGroupV2(final Map<String, String> params, final ApiCallback<ApiResponses.GroupV2Response> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String key = "uid";
                    // Example: uid "g5" gives /2/group/g5, with no trailing slash, unlike the
                    // /2/user path.
                    String path = String.format("/2/group/%s", params.get(key));
                    // The remaining entries, if any, go to the URI builder below.
                    params.remove(key);
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), path, params);
                    HttpGet request = (HttpGet) ApiRequests.createRequest(getApi(), "GET", uriBuilder.build().toString());
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.GroupV2Response response = ApiRequests.execute(getApi(), request, ar, ApiResponses.GroupV2Parser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /2/group with no id segment and every param given to the URI builder. The body is
     * parsed with GroupParser into GroupResponse, the same type as fetchGroup.
     */
    public static final void fetchGroupsV2(final Map<String, String> params, final ApiCallback<ApiResponses.GroupResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // No "uid" is removed here, so a supplied uid is passed to the builder like
                    // any other param.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/2/group", params);
                    HttpGet request = (HttpGet) ApiRequests.createRequest(getApi(), "GET", uriBuilder.build().toString());
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.GroupResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.GroupParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs a chat to /1/group/<uid>/chats. After the id is removed, an "image" value is sent as a
     * file unless "image_type" is "stamp", and any other params go as ordinary fields.
     */
    public static final void uploadGroupChat(final Map<String, String> params, final ApiCallback<ApiResponses.ChatJoinResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String key = "uid";
                    // Example: uid "g5" gives /1/group/g5/chats.
                    String path = String.format("/1/group/%s/chats", params.get(key));
                    params.remove(key);
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), path);
                    HttpPost request;
                    // Read after "uid" was removed, so the group id cannot be mistaken for the
                    // image.
                    String image = params.get("image");
                    // Stamp images are sent as plain parameters, other images as a file upload
                    if (image != null && !"stamp".equals(params.get("image_type"))) {
                        // The path is not checked here; a missing file surfaces later from the
                        // request code.
                        File file = new File(image);
                        // Removed only in the file branch. For stamps the "image" entry stays in
                        // params and is posted as text.
                        params.remove("image");
                        request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params, "image", file);
                    } else {
                        // Covers both no image and a stamp image; in either case the map is sent
                        // as it stands.
                        request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    }
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    // The response type is ChatJoinResponse, parsed by ChatJoinResponseParser.
                    ApiResponses.ChatJoinResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.ChatJoinResponseParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/group/<uid>/chats/replies, with "uid" removed and the other params given to the URI
     * builder.
     */
    public static final void fetchChatReplies(final Map<String, String> params, final ApiCallback<ApiResponses.FetchChatRepliesResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String key = "uid";
                    // Example: uid "g5" gives /1/group/g5/chats/replies.
                    String path = String.format("/1/group/%s/chats/replies", params.get(key));
                    params.remove(key);
                    // Filter or paging keys, if the caller passes any, travel through the builder.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), path, params);
                    HttpGet request = (HttpGet) ApiRequests.createRequest(getApi(), "GET", uriBuilder.build().toString());
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.FetchChatRepliesResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.FetchChatRepliesParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/group/<uid>/members with the id taken from params. addGroupMembersBatch posts to
     * /1/group/members without an id segment.
     */
    public static final void addGroupMembers(final Map<String, String> params, final ApiCallback<ApiResponses.AddGroupMembersResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String key = "uid";
                    // Example: uid "g5" gives /1/group/g5/members.
                    String path = String.format("/1/group/%s/members", params.get(key));
                    params.remove(key);
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), path);
                    // The member list, in whatever keys the caller uses, travels in the trimmed
                    // map.
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.AddGroupMembersResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.AddGroupMembersParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs params to /1/group/members with no id in the path, so every identifier stays in the
     * map.
     */
    public static final void addGroupMembersBatch(final Map<String, String> params, final ApiCallback<ApiResponses.AddGroupMembersBatchResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Fixed path, compared with the per-group form in addGroupMembers.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/group/members");
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.AddGroupMembersBatchResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.AddGroupMembersBatchParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/group/<uid>/chats/remove, with the id removed from params. The body is parsed
     * with ReportResponseParser into ReportResponse rather than a remove-specific type.
     */
    public static final void removeGroupChat(final Map<String, String> params, final ApiCallback<ApiResponses.ReportResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String key = "uid";
                    // Example: uid "g5" gives /1/group/g5/chats/remove.
                    String path = String.format("/1/group/%s/chats/remove", params.get(key));
                    params.remove(key);
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), path);
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    // Note the parser: the result type is ReportResponse, the same as any other
                    // caller of ReportResponseParser would get.
                    ApiResponses.ReportResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.ReportResponseParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/group/<uid>/part to leave one group; leaveGroups posts to /1/group/part with no
     * id.
     */
    public static final void leaveGroup(final Map<String, String> params, final ApiCallback<ApiResponses.LeaveGroupResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String key = "uid";
                    // Example: uid "g5" gives /1/group/g5/part.
                    String path = String.format("/1/group/%s/part", params.get(key));
                    params.remove(key);
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), path);
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.LeaveGroupResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.LeaveGroupParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs params to /1/group/part; identifiers of the groups concerned must be in the map
     * because the path has none.
     */
    public static final void leaveGroups(final Map<String, String> params, final ApiCallback<ApiResponses.LeaveGroupsResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Fixed path, the batch counterpart of leaveGroup.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/group/part");
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.LeaveGroupsResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.LeaveGroupsParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/group/<uid>/kick. "uid" names the group in the path, so the member to remove has
     * to be given under another key in the remaining params.
     */
    public static final void kickGroupMember(final Map<String, String> params, final ApiCallback<ApiResponses.KickGroupMemberResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String key = "uid";
                    // Example: uid "g5" gives /1/group/g5/kick.
                    String path = String.format("/1/group/%s/kick", params.get(key));
                    params.remove(key);
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), path);
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.KickGroupMemberResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.KickGroupMemberParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs params to /1/group/kick with no id in the path; kickGroupMember embeds the group id
     * instead.
     */
    public static final void kickGroupMembers(final Map<String, String> params, final ApiCallback<ApiResponses.KickGroupMembersResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // All identifiers stay in the params map for this batch form.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/group/kick");
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.KickGroupMembersResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.KickGroupMembersParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/group/<uid>/remove with the id removed from params; removeGroups posts to
     * /1/group/remove without an id.
     */
    public static final void removeGroup(final Map<String, String> params, final ApiCallback<ApiResponses.RemoveGroupResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String key = "uid";
                    // Example: uid "g5" gives /1/group/g5/remove.
                    String path = String.format("/1/group/%s/remove", params.get(key));
                    params.remove(key);
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), path);
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.RemoveGroupResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.RemoveGroupParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs params to /1/group/remove, the batch form, with every identifier kept in the map.
     */
    public static final void removeGroups(final Map<String, String> params, final ApiCallback<ApiResponses.RemoveGroupsResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Fixed path; nothing is removed from params.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/group/remove");
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.RemoveGroupsResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.RemoveGroupsParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/group/<uid>, the same path fetchGroup reads with GET. The method alone separates
     * update from read.
     */
    public static final void updateGroup(final Map<String, String> params, final ApiCallback<ApiResponses.UpdateGroupResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String key = "uid";
                    // Example: uid "g5" gives /1/group/g5.
                    String path = String.format("/1/group/%s", params.get(key));
                    params.remove(key);
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), path);
                    // The changed fields go in the trimmed map; the id is only in the path.
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.UpdateGroupResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.UpdateGroupParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs params to /1/group and parses with CreateGroupParser. It is separate from createGroups
     * (/1/groups) and createPublicGroup (/1/public_groups).
     */
    public static final void createGroup(final Map<String, String> params, final ApiCallback<ApiResponses.CreateGroupResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Singular path with no id; the new group's fields travel in params.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/group");
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.CreateGroupResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.CreateGroupParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/group/<uid>/icon. Two keys are taken out of params: "uid" for the path and, when
     * present, "icon" as a file path sent under the name "icon".
     */
    public static final void uploadGroupIcon(final Map<String, String> params, final ApiCallback<ApiResponses.UploadGroupIconResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String key = "uid";
                    // Example: uid "g5" gives /1/group/g5/icon.
                    String path = String.format("/1/group/%s/icon", params.get(key));
                    params.remove(key);
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), path);
                    HttpPost request;
                    // Checked after "uid" was removed, so the two keys are handled independently.
                    String icon = params.get("icon");
                    if (icon != null) {
                        File file = new File(icon);
                        // Keeps the path string from also being sent as a plain field; the
                        // caller's map ends up without both "uid" and "icon".
                        params.remove("icon");
                        request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params, "icon", file);
                    } else {
                        // Without an icon the request still goes out, carrying only the other
                        // params.
                        request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    }
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.UploadGroupIconResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.UploadGroupIconParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/group/<uid>/wallpaper. "uid" fills the path, and a "wallpaper" value is treated
     * as a local file path sent under that same name.
     */
    public static final void uploadGroupWallpaper(final Map<String, String> params, final ApiCallback<ApiResponses.UploadGroupWallpaperResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String key = "uid";
                    // Example: uid "g5" gives /1/group/g5/wallpaper.
                    String path = String.format("/1/group/%s/wallpaper", params.get(key));
                    params.remove(key);
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), path);
                    HttpPost request;
                    String wallpaper = params.get("wallpaper");
                    // Any non-null value, even empty, selects the file branch; an absent key sends
                    // the plain request.
                    if (wallpaper != null) {
                        File file = new File(wallpaper);
                        // Removing the key changes the caller's map, so it must be mutable.
                        params.remove("wallpaper");
                        request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params, "wallpaper", file);
                    } else {
                        request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    }
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.UploadGroupWallpaperResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.UploadGroupWallpaperParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/group/<uid>/wallpaper/remove. Only "uid" is removed, and the rest of params goes
     * with the request.
     */
    public static final void removeGroupWallpaper(final Map<String, String> params, final ApiCallback<ApiResponses.RemoveGroupWallpaperResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String key = "uid";
                    // Example: uid "g5" gives /1/group/g5/wallpaper/remove.
                    String path = String.format("/1/group/%s/wallpaper/remove", params.get(key));
                    params.remove(key);
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), path);
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.RemoveGroupWallpaperResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.RemoveGroupWallpaperParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs params to /1/group/transfer with no id in the path, so the group and the target must
     * both be named inside params.
     */
    public static final void transferGroup(final Map<String, String> params, final ApiCallback<ApiResponses.TransferGroupResponse> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Fixed path; the map is sent unchanged and parsed with TransferGroupParser.
                    Uri.Builder uriBuilder = ApiRequests.createUriBuilder(getApi(), "/1/group/transfer");
                    HttpPost request = (HttpPost) ApiRequests.createRequest(getApi(), "POST", uriBuilder.build().toString(), params);
                    ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
                    ApiResponses.TransferGroupResponse response = ApiRequests.execute(getApi(), request, ar, ApiResponses.TransferGroupParser.create());
                    if (ar.getError() != null) {
                        callback.onError(ar.getError());
                    } else if (response == null) {
                        callback.onError(ar.getCode(), ar.getMessage());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

}
