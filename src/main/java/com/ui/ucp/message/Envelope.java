/*
 * One message as the program holds it: a decoded header with a body of any type.
 */
package com.ui.ucp.message;

import com.ui.ucp.message.header.Header;

public record Envelope<T>(Header header, T body) {
}
