/*
 * Header of a log message: a level and a context map held as one string, such as "{user=1}", with
 * the text in the body.
 */
package com.ui.ucp.message.header.log;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.ui.ucp.message.header.Header;

@JsonTypeName(LogHeader.TYPE)
public record LogHeader(String id, LogLevel level, String contextMap) implements Header {

    public static final String TYPE = "log";

    @Override
    public String type() {
        return TYPE;
    }

}
