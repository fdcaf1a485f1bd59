package com.ui.transport.channel;

import java.util.Optional;

/**
 * Handed in by the library's caller: sends the bytes and returns the reply, or empty when none came.
 */
public interface SyncTransport {

    Optional<byte[]> exchange(byte[] bytes);

}
