package com.melvodor.nakamap.sdk;

/** ApiResponses under a second name: ApiResponse.X is ApiResponses.X. */
public class ApiResponse extends ApiResponses {
}
