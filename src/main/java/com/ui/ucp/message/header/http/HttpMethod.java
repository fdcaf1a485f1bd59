/*
 * HTTP verbs that an httpRequest header carries, written to the wire by constant name.
 */
package com.ui.ucp.message.header.http;

public enum HttpMethod {
    GET, POST, PUT, PATCH, DELETE
}
