/*
 * Typed shortcuts for pairing a header with a body; the body's runtime type later decides how
 * EnvelopeMapper.toBytes encodes it.
 */
package com.ui.ucp.message.header;

import com.ui.ucp.message.Envelope;

public final class Envelopes {

    public static Envelope<String> ofText(Header header, String body) {
        return new Envelope<>(header, body);
    }

    public static Envelope<byte[]> ofBytes(Header header, byte[] body) {
        return new Envelope<>(header, body);
    }

    public static <T> Envelope<T> ofObject(Header header, T body) {
        return new Envelope<>(header, body);
    }

}
