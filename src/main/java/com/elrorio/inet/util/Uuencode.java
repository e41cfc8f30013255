/*
 * Uuencodes bytes into lines of up to 45 input bytes, each led by a length character, and decodes
 * them back. Every 3 bytes become 4 six-bit characters offset from space, with zero written as a
 * backquote, and a line with a zero count closes the text.
 */
package com.elrorio.inet.util;

import java.io.ByteArrayOutputStream;

public class Uuencode implements Codec {

    /**
     * A full line of 45 bytes gives 60 encoded characters plus the length character.
     */
    private static final int LINE_BYTES = 45;

    public char[] encode(byte[] data) {
        StringBuilder out = new StringBuilder();
        for (int pos = 0; pos < data.length; pos += LINE_BYTES) {
            // The last line may be short; e.g. 50 bytes give lines of 45 and 5.
            int count = Math.min(LINE_BYTES, data.length - pos);
            out.append(toChar(count));
            for (int i = pos; i < pos + count; i += 3) {
                int b0 = data[i] & 0xff;
                // Bytes past the line's count are padded with zero, so a 5-byte line still emits
                // two full groups of four characters.
                int b1 = i + 1 < pos + count ? data[i + 1] & 0xff : 0;
                int b2 = i + 2 < pos + count ? data[i + 2] & 0xff : 0;
                out.append(toChar(b0 >> 2));
                // For example, the bytes 77, 97, 110 give the six-bit values 19, 22, 5 and 46
                // before toChar.
                out.append(toChar(((b0 << 4) | (b1 >> 4)) & 0x3f));
                out.append(toChar(((b1 << 2) | (b2 >> 6)) & 0x3f));
                out.append(toChar(b2 & 0x3f));
            }
            out.append('\n');
        }
        // The closing line has a zero count, written as a backquote, which tells decode to stop.
        out.append(toChar(0)).append('\n');
        char[] result = new char[out.length()];
        out.getChars(0, result.length, result, 0);
        return result;
    }

    public byte[] decode(char[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        while (pos < data.length) {
            char c = data[pos];
            // Line breaks, carriage returns included, are skipped only where a line would begin,
            // not inside a group.
            if (c == '\r' || c == '\n') {
                pos++;
                continue;
            }
            int count = fromChar(c);
            // A zero count ends decoding and anything after it is ignored; text without such a
            // line ends when the chars run out.
            if (count == 0) {
                break;
            }
            pos++;
            for (int written = 0; written < count; written += 3) {
                // Each group needs four characters, and a truncated group throws a bare Exception.
                if (pos + 4 > data.length) {
                    throw new Exception();
                }
                int c0 = fromChar(data[pos]);
                int c1 = fromChar(data[pos + 1]);
                int c2 = fromChar(data[pos + 2]);
                int c3 = fromChar(data[pos + 3]);
                pos += 4;
                out.write((c0 << 2) | (c1 >> 4));
                // The count says how many of the group's three bytes are real, so the padding from
                // encode is dropped; e.g. count 5 writes 3 bytes, then 2.
                if (written + 1 < count) {
                    out.write(((c1 << 4) | (c2 >> 2)) & 0xff);
                }
                if (written + 2 < count) {
                    out.write(((c2 << 6) | c3) & 0xff);
                }
            }
        }
        return out.toByteArray();
    }

    private static char toChar(int value) {
        // Zero becomes a backquote rather than a space; the values 1 to 63 become space plus the
        // value.
        return value == 0 ? '`' : (char) (value + ' ');
    }

    private static int fromChar(char c) {
        // Masking with 0x3f maps the backquote (96 - 32 = 64) back to 0, and a space to 0 as well.
        return (c - ' ') & 0x3f;
    }
}
