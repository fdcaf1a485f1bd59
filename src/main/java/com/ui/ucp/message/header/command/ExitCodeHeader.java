/*
 * Header of a command's result: the command's id and its exit code as a long, with the output in
 * the body.
 */
package com.ui.ucp.message.header.command;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.ui.ucp.message.header.Header;

@JsonTypeName(ExitCodeHeader.TYPE)
public record ExitCodeHeader(String id, long exitCode) implements Header {

    public static final String TYPE = "exitCode";

    @Override
    public String type() {
        return TYPE;
    }

}
