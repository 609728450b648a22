package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and runs NakamapApi's requests: the URI from the client's server address, the request
 * (GET with a query, POST with a form, POST multipart with a local file), and its execution, which
 * records the status code and body (or the error) in an ApiResult and hands a 2xx body to a parser.
 */
public final class ApiRequests {

    /** Name of the application meta-data that holds the server's base URL. */
    public static final String BASE_URL_META_DATA = "com.melvodor.nakamap.sdk.API_BASE_URL";

    private static Context context;

    private ApiRequests() {
    }

    /**
     * The SDK's start hands over the application context here before any request or
     * PreferenceStore access; DefaultApiClient reads the server address through it.
     */
    public static void setContext(Context context) {
        ApiRequests.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** Reads one reply's JSON into a response object. */
    public interface Parser<T> {
        T parse(JSONObject json) throws JSONException;
    }

    /** The server a request goes to and the HTTP client that sends it. */
    public interface ApiClient {
        /** A builder holding the server's scheme and authority. */
        Uri.Builder newUriBuilder();

        HttpResponse execute(HttpUriRequest request) throws IOException;
    }

    /**
     * https through the system's TLS sockets, which check the server's certificate against the
     * trusted ones and its name against the host. HttpClient's own SSLConnectionSocketFactory can't
     * be used: the platform's own older org.apache.http.conn.ssl classes clash with it.
     */
    private static final class TlsSocketFactory implements LayeredConnectionSocketFactory {
        @Override
        public Socket createSocket(HttpContext context) throws IOException {
            return PlainConnectionSocketFactory.getSocketFactory().createSocket(context);
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                InetSocketAddress localAddress, HttpContext context) throws IOException {
            Socket plain = PlainConnectionSocketFactory.getSocketFactory()
                    .connectSocket(connectTimeout, socket, host, remoteAddress, localAddress, context);
            return createLayeredSocket(plain, host.getHostName(), remoteAddress.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
            SSLSocket tls = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
            SSLParameters params = tls.getSSLParameters();
            params.setEndpointIdentificationAlgorithm("HTTPS");
            tls.setSSLParameters(params);
            tls.startHandshake();
            return tls;
        }
    }

    /**
     * Sends requests with Apache HttpClient to the base URL of the app's meta-data, over plain http
     * or over https (TlsSocketFactory).
     */
    public static class DefaultApiClient implements ApiClient {
        private final HttpClient client = HttpClients.custom()
                .setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory())
                        .register("https", new TlsSocketFactory()).build()))
                .build();

        @Override
        public Uri.Builder newUriBuilder() {
            try {
                String baseUrl = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                        .metaData.getString(BASE_URL_META_DATA);
                return Uri.parse(baseUrl).buildUpon();
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public HttpResponse execute(HttpUriRequest request) throws IOException {
            return client.execute(request);
        }
    }

    /** Either an error or the status code and body of one request. */
    public static class ApiResult {
        private Throwable error;
        private int code;
        private String message;

        public Throwable getError() {
            return error;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    /** The result of a paged request (fetchNotifications, fetchGroups). */
    public static class ApiPageResult extends ApiResult {
    }

    public static Uri.Builder createUriBuilder(ApiClient api, String path) {
        return api.newUriBuilder().encodedPath(path);
    }

    /** For GET: the params become the query. */
    public static Uri.Builder createUriBuilder(ApiClient api, String path, Map<String, String> params) {
        Uri.Builder builder = createUriBuilder(api, path);
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder;
    }

    public static HttpUriRequest createRequest(ApiClient api, String method, String url) {
        return "POST".equals(method) ? new HttpPost(url) : new HttpGet(url);
    }

    /** A POST whose params are the form body. */
    public static HttpUriRequest createRequest(ApiClient api, String method, String url, Map<String, String> params)
            throws UnsupportedEncodingException {
        HttpPost request = (HttpPost) createRequest(api, method, url);
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
        }
        request.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
        return request;
    }

    /** A multipart POST: the params are text parts and the local file goes under fileKey. */
    public static HttpUriRequest createRequest(ApiClient api, String method, String url, Map<String, String> params,
            String fileKey, File file) {
        HttpPost request = (HttpPost) createRequest(api, method, url);
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addTextBody(e.getKey(), e.getValue(), ContentType.create("text/plain", StandardCharsets.UTF_8));
        }
        builder.addBinaryBody(fileKey, file);
        request.setEntity(builder.build());
        return request;
    }

    /**
     * Sends the request and records the status code and body. A 2xx body is parsed; a body that
     * is no JSON the parser can read is recorded as the error. Any other status gives null, and
     * the caller reports the code with the body. Transport failures are thrown.
     */
    public static <T> T execute(ApiClient api, HttpUriRequest request, ApiResult result, Parser<T> parser)
            throws IOException {
        HttpResponse response = api.execute(request);
        result.code = response.getStatusLine().getStatusCode();
        result.message = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
        if (result.code / 100 != 2) {
            return null;
        }
        try {
            return parser.parse(new JSONObject(result.message));
        } catch (JSONException e) {
            result.error = e;
            return null;
        }
    }
}
