/*
 * Header answering a request or httpRequest: the request's id and an int status, such as 200 or
 * 201.
 */
package com.ui.ucp.message.header.http;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.ui.ucp.message.header.Header;

@JsonTypeName(HttpResponseHeader.TYPE)
public record HttpResponseHeader(String id, int status) implements Header {

    public static final String TYPE = "httpResponse";

    @Override
    public String type() {
        return TYPE;
    }

}
