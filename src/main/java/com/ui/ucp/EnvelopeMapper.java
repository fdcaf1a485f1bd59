package com.ui.ucp;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ui.ucp.message.Envelope;
import com.ui.ucp.message.header.Header;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Frame: the length of the header's JSON as four big-endian bytes, the header's JSON, then the
 * body. A String body is UTF-8, a byte[] goes as it is, null as nothing, any other object as JSON.
 */
public class EnvelopeMapper {

    private final ObjectMapper json = new ObjectMapper();

    public byte[] toBytes(Envelope<?> envelope) {
        try {
            byte[] header = json.writerFor(Header.class).writeValueAsBytes(envelope.header());
            Object body = envelope.body();
            byte[] bodyBytes = body == null ? new byte[0]
                : body instanceof String text ? text.getBytes(UTF_8)
                : body instanceof byte[] raw ? raw
                : json.writeValueAsBytes(body);

            return ByteBuffer.allocate(4 + header.length + bodyBytes.length)
                .putInt(header.length).put(header).put(bodyBytes).array();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Reads the body by the type asked for: Void gives null, byte[] the raw body, String the UTF-8
     * text, any other type the JSON read into it.
     */
    public <T> Envelope<T> fromBytes(byte[] bytes, Class<T> bodyType) {
        int length = ByteBuffer.wrap(bytes).getInt();
        try {
            Header header = json.readValue(bytes, 4, length, Header.class);
            byte[] body = Arrays.copyOfRange(bytes, 4 + length, bytes.length);
            Object value = bodyType == Void.class ? null
                : bodyType == byte[].class ? body
                : bodyType == String.class ? new String(body, UTF_8)
                : json.readValue(body, bodyType);

            return new Envelope<>(header, bodyType.cast(value));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

}
