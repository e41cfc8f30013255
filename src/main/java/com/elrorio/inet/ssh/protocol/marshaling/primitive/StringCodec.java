/*
 * Writes SSH strings as a uint32 length followed by that many bytes, with helpers that convert
 * through US-ASCII.
 */
package com.elrorio.inet.ssh.protocol.marshaling.primitive;

import com.elrorio.util.Guard;
import com.elrorio.util.io.ByteArrayStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public final class StringCodec
{
  private static final Charset US_ASCII = Charset.forName("US-ASCII");

  public static byte[] readValue(InputStream in)
    throws IOException {
    return ByteArrayStreams.read(in);
  }

  public static String readUsAsciiValue(InputStream in)
    throws IOException {
    return new String(readValue(in), US_ASCII);
  }

  public static void writeValue(byte[] b, int off, int len, OutputStream out)
    throws IOException {
    Guard.isValidArray(b, off, len);
    // The prefix is len, not b.length, so only the slice from off counts; e.g. off 2 and len 3
    // write 3 and then b[2..4].
    Uint32Codec.writeValue(len, out);
    out.write(b, off, len);
  }

  public static void writeUsAsciiValue(String value, OutputStream out)
    throws IOException {
    // Under String.getBytes, characters outside US-ASCII become the charset's replacement byte, a
    // question mark, so the length always equals the string's char count.
    byte[] bytes = value.getBytes(US_ASCII);
    writeValue(bytes, 0, bytes.length, out);
  }

  private StringCodec() {
  }
}
