package com.amazonaws.mobileconnectors.apigateway;

/**
 * Stand-in for the API Gateway SDK's exception of the same name (not served here), written for
 * this app from its callers: a call that failed, with the HTTP status and answer, or the I/O error.
 */
public class ApiClientException extends RuntimeException {

    public ApiClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
