/*
 * Small round-trip and parsing checks for the inet util classes: uuencoding, PortRange
 * serialisation through its Delegate, delimiter-based line reading and Base64 decoding.
 */
package com.elrorio.inet.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import org.junit.Test;

public class InetUtilTest {

    @Test
    public void uuencodeRoundTrip() throws Exception {
        byte[] data = new byte[100];
        // A fixed seed makes the data repeatable. 100 bytes is 33 full three-byte groups plus one
        // byte, so the last encoded group is partial.
        new Random(42L).nextBytes(data);
        Uuencode codec = new Uuencode();
        assertArrayEquals(data, codec.decode(codec.encode(data)));
    }

    @Test
    public void portRangeDelegateRoundTrip() throws Exception {
        PortRange.Delegate delegate = new PortRange.Delegate();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        delegate.write(new PortRange(1024, 2048), out);
        PortRange read = delegate.read(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(1024, read.getStart());
        assertEquals(2048, read.getEnd());
    }

    @Test
    public void lineReaderSplitsOnDelimiter() throws Exception {
        // After the final delimiter, readLine returns null rather than an empty line.
        LineReader reader = new LineReader(new ByteArrayInputStream("a\r\nb\r\n".getBytes("US-ASCII")), "\r\n");
        assertEquals("a", reader.readLine());
        assertEquals("b", reader.readLine());
        assertNull(reader.readLine());
    }

    @Test
    public void base64DecodesWithItsLiteralTable() throws Exception {
        // Sixteen Base64 characters decode to twelve bytes, with no padding needed.
        assertEquals("Hello, world", new String(new Base64().decode("SGVsbG8sIHdvcmxk".toCharArray()), "US-ASCII"));
    }
}
