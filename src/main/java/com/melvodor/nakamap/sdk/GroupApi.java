/*
 * Fetches one group synchronously and turns each failure, either an IOException or a null parsed
 * response, into a GroupApiException that carries the cause.
 */
package com.melvodor.nakamap.sdk;

import java.io.IOException;
import java.util.Map;

/** NakamapApi.fetchGroup run on the calling thread. */
public final class GroupApi {

    public static class GroupApiException extends Exception {
        private static final long serialVersionUID = 1L;

        GroupApiException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /** GET /1/group/{uid}; "uid" is taken out of params. */
    public static ApiResponses.GroupResponse fetchGroup(Map<String, String> params) throws GroupApiException {
        ApiRequests.ApiClient api = NakamapApi.getApi();
        // remove changes the caller's map, so uid goes into the path and not into the query. For
        // uid "abc" the path is /1/group/abc.
        String path = String.format("/1/group/%s", params.remove("uid"));
        ApiRequests.ApiResult ar = new ApiRequests.ApiResult();
        try {
            ApiResponses.GroupResponse response = ApiRequests.execute(api,
                    ApiRequests.createRequest(api, "GET", ApiRequests.createUriBuilder(api, path, params).build().toString()),
                    ar, ApiResponses.GroupParser.create());
            // A null response means the call failed. The message is built from ar as "(code)
            // message", for example "(404) ...".
            if (response == null) {
                throw new GroupApiException("(" + ar.getCode() + ") " + ar.getMessage(), ar.getError());
            }
            return response;
        } catch (IOException e) {
            // Network errors are wrapped too, so callers catch only GroupApiException.
            throw new GroupApiException(e.toString(), e);
        }
    }
}
