/*
 * Stand-in for the store's in-app billing result (see IabHelper): a response code and a message.
 */
package com.example.android.trivialdrivesample.util;

public class IabResult {

    public static final int OK = 0;
    public static final int UNPAID = 1;

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
