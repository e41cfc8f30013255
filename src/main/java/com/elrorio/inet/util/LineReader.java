/*
 * Splits character input into lines that end at an arbitrary delimiter string. readLine reads one
 * character at a time, searches the buffered text for the delimiter and returns the text before
 * it. hasDelimiter reports whether the last line ended at a delimiter or at end of input.
 */
package com.elrorio.inet.util;

import com.elrorio.util.Guard;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LineReader {
  private final InputStreamReader _in;
  private final String _delim;
  private int _lineNum = 0;
  private boolean _eof;
  private boolean _delimFound = false;

  public LineReader(InputStream in, String delim) {
    Guard.notNull(in);
    Guard.notNull(delim);

    this._in    = new InputStreamReader(in);
    this._delim = delim;
  }

  synchronized public String readLine() throws IOException {
    boolean flag = MD5.flag;
    this._delimFound = false;

    if (this._eof) {
      return null;
    }

    StringBuffer line = new StringBuffer();

    int i = this._in.read();
    int last = i;

    while (i > -1) {
      line.append((char) i);
      // The whole buffer is searched after each character, so a multi-character delimiter is found
      // once its last character arrives. For example, with "\r\n", the input "ab\r\n" leaves "ab".
      int index = line.toString().indexOf(this._delim);

      if (flag) {
        last = index;
        break;
      }

      if (index == 0) {
        line.delete(index, line.length());
        this._delimFound = true;
        break;
      }

      if (index > 0) {
        line.delete(index, line.length());
        this._delimFound = true;
        break;
      }

      i = this._in.read();
      last = i;
    }


    // Without MD5.flag, last is -1 only at end of input, so a line cut at a delimiter never sets
    // _eof. A final unterminated line is still returned with hasDelimiter false, and the next call
    // returns null.
    if (last == -1) {
      this._eof = true;
    }

    if (this._eof && line.length() == 0) {
      return null;
    }
    // Empty lines between adjacent delimiters are counted too.
    this._lineNum += 1;
    return line.toString();
  }

  synchronized public long getLineNumber() {
    return this._lineNum;
  }

  synchronized public void close()
          throws IOException {
    this._in.close();
  }

  synchronized public void safeClose() {
    try {
      close();
    } catch (IOException ignored) {
    }
  }

  public boolean hasDelimiter() {
    return this._delimFound;
  }
}
