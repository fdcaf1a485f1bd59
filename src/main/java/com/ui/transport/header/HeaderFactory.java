/*
 * Builds every header kind the clients send. Headers that open a new message draw a random UUID
 * string as their id, while headers that answer one take the requester's id as given. That copied
 * id is what lets ResponseValidator, and the waiting side, pair a reply with its request. No state
 * is kept between calls, so the methods can be called in any order.
 */
package com.ui.transport.header;

import com.ui.ucp.message.header.command.CommandHeader;
import com.ui.ucp.message.header.command.ExitCodeHeader;
import com.ui.ucp.message.header.error.ErrorCode;
import com.ui.ucp.message.header.error.ErrorHeader;
import com.ui.ucp.message.header.event.EventHeader;
import com.ui.ucp.message.header.http.HttpMethod;
import com.ui.ucp.message.header.http.HttpRequestHeader;
import com.ui.ucp.message.header.http.HttpResponseHeader;
import com.ui.ucp.message.header.log.LogHeader;
import com.ui.ucp.message.header.log.LogLevel;
import com.ui.ucp.message.header.rpc.ErrorResponseHeader;
import com.ui.ucp.message.header.rpc.RequestHeader;

import java.util.UUID;

/**
 * A new message gets a fresh random id. A reply takes the id of the request it answers.
 */
public final class HeaderFactory {

    /**
     * The id is the string form of a random UUID, so two calls all but never share one;
     * RpcClientTest checks that five such ids differ.
     */
    public static RequestHeader request(String action) {
        return new RequestHeader(UUID.randomUUID().toString(), action);
    }

    /**
     * requestId is passed through unchecked: if it differs from the request's id, the requester's
     * ResponseValidator rejects this reply with RESPONSE_ID_MISMATCH.
     */
    public static ErrorResponseHeader errorResponse(String requestId, String message, int status) {
        return new ErrorResponseHeader(requestId, message, status);
    }

    public static HttpRequestHeader httpRequest(HttpMethod method, String resource) {
        return new HttpRequestHeader(UUID.randomUUID().toString(), method, resource);
    }

    /**
     * status is any int, and nothing here limits it to HTTP codes; the example answers with 200
     * and 201.
     */
    public static HttpResponseHeader response(String requestId, int status) {
        return new HttpResponseHeader(requestId, status);
    }

    public static CommandHeader command() {
        return new CommandHeader(UUID.randomUUID().toString());
    }

    /**
     * Per ResponseValidator, only a command header is answered by this type; any other request
     * rejects it as UNEXPECTED_RESPONSE_TYPE.
     */
    public static ExitCodeHeader exitCode(String requestId, long exitCode) {
        return new ExitCodeHeader(requestId, exitCode);
    }

    /**
     * Despite the name, this opens a new message with a fresh id; a rejected reply instead gets an
     * ErrorHeader under the request's id from ResponseValidationException.toErrorHeader.
     */
    public static ErrorHeader error(String message, ErrorCode errorCode) {
        return new ErrorHeader(UUID.randomUUID().toString(), message, errorCode);
    }

    public static EventHeader event(String event) {
        return new EventHeader(UUID.randomUUID().toString(), event);
    }

    public static LogHeader log(LogLevel level, String contextMap) {
        return new LogHeader(UUID.randomUUID().toString(), level, contextMap);
    }

}
