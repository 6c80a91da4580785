/*
 * Stand-in for the Kaixin open-platform SDK's request error (com.kaixin.connect.exception.KaixinError),
 * which no registry serves (README, "Stand-ins"): the error code and text of an API reply.
 */
package com.kaixin.connect.exception;

public class KaixinError extends Exception {

    private final int errorCode;
    private final String request;

    public KaixinError(int errorCode, String message, String request) {
        super(message);
        this.errorCode = errorCode;
        this.request = request;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getRequest() {
        return request;
    }
}
