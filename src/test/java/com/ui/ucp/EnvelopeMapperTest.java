/*
 * Writes one event header with three kinds of body and reads each back by a chosen type, showing
 * that the type asked for on reading, not the one written, decides the decoding. A JSON object
 * read as String gives its raw JSON text, and a String read as byte[] gives its UTF-8 bytes. Void
 * drops the body, yet the header still decodes equal to the original.
 */
package com.ui.ucp;

import com.ui.transport.header.HeaderFactory;
import com.ui.ucp.message.header.Envelopes;
import com.ui.ucp.message.header.Header;
import org.junit.jupiter.api.Test;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

class EnvelopeMapperTest {

    record Point(int x, int y) {
    }

    @Test
    void bodiesAreReadByTheAskedType() {
        EnvelopeMapper mapper = new EnvelopeMapper();
        Header header = HeaderFactory.event("moved");
        // The accented letter takes two UTF-8 bytes, so the byte form is longer than the text.
        byte[] text = mapper.toBytes(Envelopes.ofText(header, "héllo"));
        byte[] object = mapper.toBytes(Envelopes.ofObject(header, new Point(1, 2)));
        byte[] bytes = mapper.toBytes(Envelopes.ofBytes(header, new byte[] {0, -1}));

        assertArrayEquals("héllo".getBytes(UTF_8), mapper.fromBytes(text, byte[].class).body());
        assertEquals(new Point(1, 2), mapper.fromBytes(object, Point.class).body());
        assertEquals("{\"x\":1,\"y\":2}", mapper.fromBytes(object, String.class).body());
        assertArrayEquals(new byte[] {0, -1}, mapper.fromBytes(bytes, byte[].class).body());
        assertNull(mapper.fromBytes(object, Void.class).body());
        assertEquals(header, mapper.fromBytes(object, Void.class).header());
    }

}
