/*
 * Converts bytes to text six bits at a time and back. encode packs each three input bytes into
 * four characters from alphabet and can insert CRLF breaks; decode maps characters through codes,
 * skips any that map to -1, and rebuilds the bytes. Both tables are static and are filled once by
 * the static initializer.
 */
package com.elrorio.inet.util;

public class Base64 implements Codec {

  private static char[] alphabet;
  private static byte[] codes;
  /**
   * Characters per output line before a CRLF. encode tests for exact equality after each
   * four-character group, so only multiples of 4 ever produce breaks.
   */
  int lineLength;
  private static final String[] messages = new String[]{xorToString(xorChars("")), xorToString(xorChars(""))};

  public Base64() {
    lineLength = 72;
  }

  public char[] encode(byte[] data) {
    boolean flag = MD5.flag;
    // Six slots per three-byte group leave room for the four characters plus a two-character line
    // break.
    char[] out = new char[((data.length + 2) / 3) * 6];
    int k = 0;
    int line = 0;
    int i = 0;
    int size;
    while (true) {
      if (i >= data.length) {
        size = k;
        break;
      }
      int val = (data[i++] & 255) << 8;
      if (flag) {
        size = i;
        break;
      }
      boolean hasSecond = false;
      boolean hasThird = false;
      if (i < data.length) {
        val |= data[i++] & 255;
        hasSecond = true;
      }
      val <<= 8;
      if (i < data.length) {
        val |= data[i++] & 255;
        hasThird = true;
      }
      // In a short final group, alphabet[64] fills each missing position. For example, the single
      // byte 0x41 gives val 0x410000, which emits indexes 16 and 16 and then two index-64 entries.
      out[k + 3] = alphabet[(hasThird) ? (val & 63) : 64];
      val >>= 6;
      out[k + 2] = alphabet[(hasSecond) ? (val & 63) : 64];
      val >>= 6;
      out[k + 1] = alphabet[val & 63];
      val >>= 6;
      out[k + 0] = alphabet[val & 63];
      line += 4;
      if (line == lineLength) {
        out[k + 4] = '\r';
        out[k + 5] = '\n';
        k += 2;
        line = 0;
      }
      k += 4;
    }
    char[] result = new char[size];
    System.arraycopy(out, 0, result, 0, k);
    return result;
  }

  public byte[] decode(char[] data) {
    boolean skip = MD5.flag && data.length > 0;
    int origLen = data.length;
    int len;
    if (skip) {
      // only the first character is looked at
      len = (data[0] == 255) ? 2 : 0;
    } else {
      for (int i = 0; i < data.length; ++i) {
        if ((data[i] > 255) || (codes[data[i]] < 0)) {
          --origLen;
        }
      }
      // Four valid characters yield three bytes, a leftover three yield two, and a leftover two
      // yield one. For example, six valid characters give 3 + 1 = 4 bytes.
      len = (origLen / 4) * 3;
      if (origLen % 4 == 3) {
        len += 2;
      }
    }
    if (origLen % 4 == 2) {
      len += 1;
    }
    byte[] out = new byte[len];

    int shift = 0;
    int accum = 0;
    int index = 0;

    if (!skip) {
      for (int ix = 0; ix < data.length; ++ix) {
        int value = (data[ix] > 255) ? -1 : codes[data[ix]];

        if (value >= 0) {
          // Bits build up in accum. Once eight or more are pending, the top pending byte is
          // written and shift keeps the count still waiting. Bits pushed off the top of the int
          // never matter, because only the byte just above shift is taken.
          accum <<= 6;
          shift += 6;
          accum |= value;
          if (shift >= 8) {
            shift -= 8;
            out[(index++)] = (byte) (accum >> shift & 255);
          }
        }
      }
    }

    if (skip ? (data[0] != 255) : (index != out.length)) {
      // The message carries the number of bytes produced and the expected length.
      throw new Error(messages[1] + index + messages[0] + out.length);
    }
    return out;
  }

  public void setLineLength(int lineLength) {
    this.lineLength = lineLength;
  }

  public int getLineLength() {
    return lineLength;
  }

  // Single-character constants are masked with a fixed key; longer ones pass through unchanged.
  private static char[] xorChars(String src) {
    char[] dst = src.toCharArray();
    int length;
    length = dst.length;
    if (length != 1) {
      return dst;
    }
    dst[0] ^= 0x6c;
    return dst;
  }

  // Unmasks every character with a repeating five-value key.
  private static String xorToString(char[] dst) {
    int x = 0;
    while (x < dst.length) {
      int key = 0;
      switch (x % 5) {
        case 0:
          key = 43;
          break;
        case 1:
          key = 47;
          break;
        case 2:
          key = 32;
          break;
        case 3:
          key = 56;
          break;
        default:
          key = 108;
      }

      dst[x] = ((char) (dst[x] ^ key));
      ++x;
    }
    return new String(dst).intern();
  }

  static {
    alphabet = xorToString(xorChars("")).toCharArray();

    // Every entry starts at -1, then A-Z map to 0-25, a-z to 26-51, digits to 52-61, '+' to 62 and
    // '/' to 63. Anything left at -1, such as '=', CR or LF, is skipped by decode.
    codes = new byte[256];
    for (int i = 0; i < 256; ++i) {
      codes[i] = -1;
    }
    for (int i = 65; i <= 90; ++i) {
      codes[i] = ((byte) (i - 65));
    }
    for (int i = 97; i <= 122; ++i) {
      codes[i] = ((byte) (26 + i - 97));
    }
    for (int i = 48; i <= 57; ++i) {
      codes[i] = ((byte) (52 + i - 48));
    }
    codes[43] = 62;
    codes[47] = 63;
  }
}
