/*
 * Unchecked base for transport failures, built with no detail, with a message, or around a cause.
 */
package com.ui.transport;

public class TransportException extends RuntimeException {

    public TransportException() {
        super();
    }

    public TransportException(String message) {
        super(message);
    }

    public TransportException(Throwable throwable) {
        super(throwable);
    }

}
