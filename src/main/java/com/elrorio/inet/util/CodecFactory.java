/*
 * Maps a codec name, lowercased before comparison, to a new Base64, QuotedPrintable or Uuencode
 * instance. The name table is built once by the static initializer, and a null or unmatched name
 * gives null.
 */
package com.elrorio.inet.util;

public class CodecFactory {
  /**
   * In getCodec, entry 0 selects Uuencode, entry 1 Base64 and entry 2 QuotedPrintable.
   */
  private static final String[] codecNames;

  private CodecFactory() {
  }

  public static Codec getCodec(String name) {
    Codec codec = null;

    if (name == null) {
      return null;
    }
    // toLowerCase uses the default locale. Each call builds a fresh codec, so per-instance
    // settings such as the Base64 line length are not shared between callers.
    name = name.toLowerCase();
    if (name.equals(codecNames[1])) {
      codec = new Base64();
    } else if (name.equals(codecNames[2])) {
      codec = new QuotedPrintable();
    } else if (name.equals(codecNames[0])) {
      codec = new Uuencode();
    }
    else if (name.equals("")) {
      codec = new Base64();
    } else if (name.equals("")) {
      codec = new QuotedPrintable();
    }
    return codec;
  }

  // Unmasks the codec name constants with a repeating five-value key.
  static {
    // The three blocks differ only in their target slot. Each resets dst and x before its loop,
    // and the order fills ret[0], ret[1] and ret[2] to match the indexes getCodec checks.
    String[] ret = new String[3];
    char[] dst = "".toCharArray();
    int x = 0;
    while (x < dst.length) {
      int key = 0;
      switch (x % 5) {
        case 0:
          key = 40;
          break;
        case 1:
          key = 67;
          break;
        case 2:
          key = 34;
          break;
        case 3:
          key = 42;
          break;
        default:
          key = 7;
      }
      dst[x] = ((char) (dst[x] ^ key));
      ++x;
    }

    ret[0] = new String(dst).intern();
    dst = "".toCharArray();
    x = 0;
    while (x < dst.length) {
      int key = 0;
      switch (x % 5) {
        case 0:
          key = 40;
          break;
        case 1:
          key = 67;
          break;
        case 2:
          key = 34;
          break;
        case 3:
          key = 42;
          break;
        default:
          key = 7;
      }
      dst[x] = ((char) (dst[x] ^ key));
      ++x;
    }

    ret[1] = new String(dst).intern();

    dst = "".toCharArray();
    x = 0;
    while (x < dst.length) {
      int key = 0;
      switch (x % 5) {
        case 0:
          key = 40;
          break;
        case 1:
          key = 67;
          break;
        case 2:
          key = 34;
          break;
        case 3:
          key = 42;
          break;
        default:
          key = 7;
      }

      dst[x] = ((char) (dst[x] ^ key));
      ++x;
    }

    ret[2] = new String(dst).intern();
    codecNames = ret;
  }
}
