/*
 * A PaddedWriter that writes a single space byte as padding and reports size - 1 as its last
 * index.
 */
package com.elrorio.util;

import java.io.IOException;
import java.io.OutputStream;

public class PaddingOutputStream extends PaddedWriter {
  public PaddingOutputStream(int size) {
    super(size);
  }

  @Override
  protected void writePadding(OutputStream out) throws IOException {
    out.write(' ');
  }

  @Override
  protected long lastIndex() {
    // For size 8 this gives 7, the last zero-based position.
    return size - 1;
  }
}
