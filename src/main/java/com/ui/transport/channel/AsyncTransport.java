package com.ui.transport.channel;

/**
 * Handed in by the library's caller: sends the bytes. What arrives goes to UcpObserver.onMessage.
 */
public interface AsyncTransport {

    void send(byte[] bytes);

}
