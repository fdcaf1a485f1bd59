/*
 * Header of a plain request naming an action; an httpResponse or errorResponse with the same id
 * answers it.
 */
package com.ui.ucp.message.header.rpc;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.ui.ucp.message.header.Header;

@JsonTypeName(RequestHeader.TYPE)
public record RequestHeader(String id, String action) implements Header {

    public static final String TYPE = "request";

    @Override
    public String type() {
        return TYPE;
    }

}
