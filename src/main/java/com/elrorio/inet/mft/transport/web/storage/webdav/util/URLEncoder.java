/*
 * Builds the encoded text byte by byte. Any character passed to addSafeCharacter joins the default
 * set -._~ for every later encode call on the same encoder.
 */
package com.elrorio.inet.mft.transport.web.storage.webdav.util;

import java.nio.charset.StandardCharsets;

/** Percent-encodes the UTF-8 bytes of a text but its unreserved characters and those added as safe. */
public class URLEncoder {
    private static final String HEX = "0123456789ABCDEF";

    private final StringBuilder safe = new StringBuilder("-._~");

    public void addSafeCharacter(char c) {
        safe.append(c);
    }

    public String encode(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            // Masking with 0xff keeps bytes of multi-byte characters in 0x80–0xFF, so c >> 4 stays
            // inside HEX. For example, é is the bytes C3 A9 and encodes as %C3%A9.
            char c = (char) (b & 0xff);
            if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || safe.indexOf(String.valueOf(c)) != -1) {
                sb.append(c);
            } else {
                sb.append('%').append(HEX.charAt(c >> 4)).append(HEX.charAt(c & 0xf));
            }
        }
        return sb.toString();
    }
}
