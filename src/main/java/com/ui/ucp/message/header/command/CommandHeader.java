/*
 * Header of a command to run, holding only its id; an exitCode or errorResponse header with that
 * id answers it.
 */
package com.ui.ucp.message.header.command;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.ui.ucp.message.header.Header;

@JsonTypeName(CommandHeader.TYPE)
public record CommandHeader(String id) implements Header {

    public static final String TYPE = "command";

    @Override
    public String type() {
        return TYPE;
    }

}
