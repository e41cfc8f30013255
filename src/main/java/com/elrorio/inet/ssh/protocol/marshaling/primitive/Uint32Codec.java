/*
 * Reads and writes SSH uint32 values through IntStreams. The values travel as a Java int, which
 * cannot hold uint32 values above 2^31 - 1 as positive numbers.
 */
package com.elrorio.inet.ssh.protocol.marshaling.primitive;

import com.elrorio.util.io.IntStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Uint32Codec
{

  public static int readValue(InputStream in)
    throws IOException {
    return IntStreams.read(in);
  }

  public static void writeValue(int value, OutputStream out)
    throws IOException {
    IntStreams.write(value, out);
  }


  private Uint32Codec() {
  }
}
