package com.amazonaws.mobileconnectors.apigateway;

/**
 * Stand-in for the API Gateway SDK's exception of the same name (not served here), written for
 * this app from its callers: a call that failed, with the HTTP status (0 when none arrived).
 */
public class ApiClientException extends RuntimeException {

    private final int statusCode;

    public ApiClientException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public ApiClientException(String message, Throwable cause) {
        super(message, cause);
        this.statusCode = 0;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
