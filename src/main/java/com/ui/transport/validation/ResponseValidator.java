/*
 * Checks one received header against the header of the request it should answer: construct it with
 * both, then call validate, which returns normally only if the reply is accepted. Three checks run
 * in a fixed order: the id, then whether the peer sent an ErrorHeader, then whether the reply's
 * type answers the request's type. Because the id check comes first, an ErrorHeader carrying
 * another id is reported as a mismatch, not as the peer's error.
 */
package com.ui.transport.validation;

import com.ui.transport.ErrorCodeException;
import com.ui.ucp.message.header.Header;
import com.ui.ucp.message.header.command.CommandHeader;
import com.ui.ucp.message.header.command.ExitCodeHeader;
import com.ui.ucp.message.header.error.ErrorCode;
import com.ui.ucp.message.header.error.ErrorHeader;
import com.ui.ucp.message.header.http.HttpResponseHeader;
import com.ui.ucp.message.header.rpc.ErrorResponseHeader;

/**
 * Checks a response against its request: the same id, not an error, and a type that answers the
 * request's.
 */
public class ResponseValidator {

    private final Header requestHeader;
    private final Header responseHeader;

    public ResponseValidator(Header requestHeader, Header responseHeader) {
        this.requestHeader = requestHeader;
        this.responseHeader = responseHeader;
    }

    public void validate() throws ResponseValidationException {
        if (!requestHeader.id().equals(responseHeader.id())) {
            throw new ResponseValidationException("Response id " + responseHeader.id()
                + " does not match request id " + requestHeader.id(), ErrorCode.RESPONSE_ID_MISMATCH);
        }
        // the peer's error reaches the caller as it is, and nothing is sent back
        if (responseHeader instanceof ErrorHeader error) {
            // The peer's message and code are carried over unchanged; the blocking test expects
            // ErrorCodeException and only the request in what was sent.
            throw new ErrorCodeException(error.message(), error.errorCode());
        }
        String request = requestHeader.type();
        String response = responseHeader.type();
        // && binds tighter than ||, so there are three pairings. An errorResponse answers a
        // request, an httpRequest or a command; an httpResponse answers a request or an
        // httpRequest; an exitCode answers only a command. For example, an exitCode reply to a
        // request matches none of them.
        boolean answers = ErrorResponseHeader.TYPE.equals(response) && HeaderTypes.expectsResponse(request)
            || HttpResponseHeader.TYPE.equals(response) && HeaderTypes.isRequest(request)
            || ExitCodeHeader.TYPE.equals(response) && CommandHeader.TYPE.equals(request);
        if (!answers) {
            throw new ResponseValidationException("Response type " + response
                + " does not answer request type " + request, ErrorCode.UNEXPECTED_RESPONSE_TYPE);
        }
    }

}
