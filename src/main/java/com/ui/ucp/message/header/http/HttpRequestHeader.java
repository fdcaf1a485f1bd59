/*
 * Header of an HTTP-style request with a method and a resource path; an httpResponse or
 * errorResponse with the same id answers it.
 */
package com.ui.ucp.message.header.http;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.ui.ucp.message.header.Header;

@JsonTypeName(HttpRequestHeader.TYPE)
public record HttpRequestHeader(String id, HttpMethod method, String resource) implements Header {

    public static final String TYPE = "httpRequest";

    @Override
    public String type() {
        return TYPE;
    }

}
