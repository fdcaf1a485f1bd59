/*
 * Header of a one-way event named by event; it gets a fresh id, and no reply is expected.
 */
package com.ui.ucp.message.header.event;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.ui.ucp.message.header.Header;

@JsonTypeName(EventHeader.TYPE)
public record EventHeader(String id, String event) implements Header {

    public static final String TYPE = "event";

    @Override
    public String type() {
        return TYPE;
    }

}
