/*
 * Header reporting an error by message and ErrorCode; when it arrives as a reply with the matching
 * id, ResponseValidator throws ErrorCodeException.
 */
package com.ui.ucp.message.header.error;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.ui.ucp.message.header.Header;

@JsonTypeName(ErrorHeader.TYPE)
public record ErrorHeader(String id, String message, ErrorCode errorCode) implements Header {

    public static final String TYPE = "error";

    @Override
    public String type() {
        return TYPE;
    }

}
