/*
 * Header refusing a request, httpRequest or command under that request's id, with a message and an
 * int status such as 404.
 */
package com.ui.ucp.message.header.rpc;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.ui.ucp.message.header.Header;

@JsonTypeName(ErrorResponseHeader.TYPE)
public record ErrorResponseHeader(String id, String message, int status) implements Header {

    public static final String TYPE = "errorResponse";

    @Override
    public String type() {
        return TYPE;
    }

}
