/*
 * Adapts a ByteSource to java.io.InputStream by reading its bytes() array from a cursor that
 * starts at zero and moves forward as bytes are read. Replacing the source with setSource rewinds
 * the cursor, and so does reset.
 */
package com.elrorio.util;

import java.io.InputStream;

public final class ByteSourceInputStream extends InputStream {
  private ByteSource source;
  private int position;

  public ByteSourceInputStream(ByteSource source) {
    setSource(source);
  }

  public ByteSource getSource() {
    return source;
  }

  public void setSource(ByteSource source) {
    Guard.notNull(source);
    this.source = source;
    reset();
  }

  public int available() {
    return (source.length() - position);
  }

  public int read() {
    if (available() == 0) {
      return -1;
    }
    // Masking with 0xff maps signed bytes to 0..255, which leaves -1 free to mean end of stream.
    return (source.bytes()[position++] & 0xff);
  }

  public int read(byte b[], int off, int len) {
    int avail = available();
    if (avail == 0) {
      return -1;
    }
    // Clamps the request to what remains: with 3 bytes left and len 10, 3 bytes are copied and 3
    // is returned.
    if (len > avail) {
      len = avail;
    }
    System.arraycopy(source.bytes(), position, b, off, len);
    position += len;
    return len;
  }

  public void reset() {
    position = 0;
  }
}
