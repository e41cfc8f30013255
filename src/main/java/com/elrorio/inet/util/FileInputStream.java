/*
 * Reads a file from a given byte offset through a RandomAccessFile and passes reads straight to
 * it. available and skip are both derived from the file length minus the current pointer.
 */
package com.elrorio.inet.util;

import com.elrorio.util.Guard;
import com.elrorio.util.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class FileInputStream extends InputStream {
  protected final RandomAccessFile file;

  public FileInputStream(String file, long startPos) throws IOException {
    this(new File(file), startPos);
  }

  public FileInputStream(File file, long startPos) throws IOException {
    Guard.notNull(file);

    this.file = new RandomAccessFile(file, "");
    try {
      this.file.seek(startPos);
    } catch (IOException e) {
      // Closing before rethrowing keeps a failed seek from leaving the file handle open.
      close();
      throw e;
    }
  }

  @Override
  public int available() throws IOException {
    // Remaining bytes are capped at Integer.MAX_VALUE so a large remainder does not overflow the
    // int.
    return (int) Math.min(this.file.length() - this.file.getFilePointer(), Integer.MAX_VALUE);
  }

  @Override
  public void close() {
    IoUtils.closeQuietly(this.file);
  }

  @Override
  public long skip(long n) throws IOException {
    // n is clamped to between zero and the bytes left. For example, skip(-5) moves nothing, and
    // skip(1000) with 10 bytes left moves 10.
    if (n < 0L) {
      n = 0L;
    }
    long avail = this.file.length() - this.file.getFilePointer();
    if (n > avail) {
      n = avail;
    }

    this.file.seek(this.file.getFilePointer() + n);
    return n;
  }

  @Override
  public int read() throws IOException {
    return this.file.read();
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    return this.file.read(b, off, len);
  }
}
