/*
 * Carries an ErrorCode and its text as a transport failure; the text stays in its own field and is
 * not passed up, so getMessage returns null.
 */
package com.ui.transport;

import com.ui.ucp.message.header.error.ErrorCode;

public class ErrorCodeException extends TransportException {

    private final String errorText;
    private final ErrorCode errorCode;

    public ErrorCodeException(String errorText, ErrorCode errorCode) {
        this.errorText = errorText;
        this.errorCode = errorCode;
    }

    public String getErrorText() {
        return errorText;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

}
