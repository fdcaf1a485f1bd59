/*
 * Sorts header type strings by role: request and httpRequest are requests, and these plus command
 * expect an answer. Any other string, null included, gives false.
 */
package com.ui.transport.validation;

import com.ui.ucp.message.header.command.CommandHeader;
import com.ui.ucp.message.header.http.HttpRequestHeader;
import com.ui.ucp.message.header.rpc.RequestHeader;

public final class HeaderTypes {

    public static boolean isRequest(String type) {
        return RequestHeader.TYPE.equals(type) || HttpRequestHeader.TYPE.equals(type);
    }

    public static boolean expectsResponse(String type) {
        return isRequest(type) || CommandHeader.TYPE.equals(type);
    }

}
