/*
 * The common shape of every header: an id and a type name. Jackson takes each subtype's
 * @JsonTypeName, writes it into the "type" property and uses it on reading to choose the record. A
 * new header kind therefore has to be listed here and given a name, or it cannot be read back, and
 * both ends must use the same names.
 */
package com.ui.ucp.message.header;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.ui.ucp.message.header.command.CommandHeader;
import com.ui.ucp.message.header.command.ExitCodeHeader;
import com.ui.ucp.message.header.error.ErrorHeader;
import com.ui.ucp.message.header.event.EventHeader;
import com.ui.ucp.message.header.http.HttpRequestHeader;
import com.ui.ucp.message.header.http.HttpResponseHeader;
import com.ui.ucp.message.header.log.LogHeader;
import com.ui.ucp.message.header.rpc.ErrorResponseHeader;
import com.ui.ucp.message.header.rpc.RequestHeader;

/**
 * On the wire the header's JSON carries type() in its type field, which picks the header class
 * when it is read back.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({
    @JsonSubTypes.Type(RequestHeader.class),
    @JsonSubTypes.Type(ErrorResponseHeader.class),
    @JsonSubTypes.Type(HttpRequestHeader.class),
    @JsonSubTypes.Type(HttpResponseHeader.class),
    @JsonSubTypes.Type(CommandHeader.class),
    @JsonSubTypes.Type(ExitCodeHeader.class),
    @JsonSubTypes.Type(ErrorHeader.class),
    @JsonSubTypes.Type(EventHeader.class),
    @JsonSubTypes.Type(LogHeader.class)
})
public interface Header {

    // A reply carries its request's id and a new message a fresh one; ResponseValidator compares
    // ids with equals.
    String id();

    String type();

}
