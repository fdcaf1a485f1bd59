/*
 * Thrown when a request expecting a reply gets none, naming its id.
 */
package com.ui.transport;

public class MissingResponseException extends TransportException {
    public MissingResponseException(String requestId) {
        super("Response missing for request - " + requestId);
    }
}
