/*
 * Renders byte arrays as separated hexadecimal text.
 */
package com.elrorio.util;

/** Writes bytes as hexadecimal text. */
public final class HexUtil {

    private HexUtil() {
    }

    /**
     * Writes two lower-case digits per byte with the separator between bytes, so {0x0a, (byte)
     * 0xff} with ":" gives "0a:ff".
     */
    public static String toHexString(byte[] bytes, String separator) {
        StringBuilder text = new StringBuilder(bytes.length * (2 + separator.length()));
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                text.append(separator);
            }
            // Masking after the shift drops the sign bits that a negative byte brings.
            text.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16));
            text.append(Character.forDigit(bytes[i] & 0xf, 16));
        }
        return text.toString();
    }
}
