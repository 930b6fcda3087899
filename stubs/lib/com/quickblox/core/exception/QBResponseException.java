// Stands in for the sign-in service's error answer, with its HTTP status code.
package com.quickblox.core.exception;

public class QBResponseException extends Exception {
    private final int httpStatusCode;

    public QBResponseException(int code, String message) {
        super(message);
        this.httpStatusCode = code;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }
}
