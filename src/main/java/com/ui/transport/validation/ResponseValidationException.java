/*
 * A checked failure for a reply that breaks a validation rule. It keeps that rule's ErrorCode so
 * toErrorHeader can build the ErrorHeader that goes back, under the request's id and with this
 * message.
 */
package com.ui.transport.validation;

import com.ui.ucp.message.header.error.ErrorCode;
import com.ui.ucp.message.header.error.ErrorHeader;

public class ResponseValidationException extends Exception {

    private final ErrorCode errorCode;

    public ResponseValidationException(String message, ErrorCode errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public ErrorHeader toErrorHeader(String requestId) {
        return new ErrorHeader(requestId, getMessage(), errorCode);
    }

}
