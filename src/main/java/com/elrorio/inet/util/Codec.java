/*
 * Converts bytes to characters and back; decode may throw any Exception when the text cannot be
 * read.
 */
package com.elrorio.inet.util;

public interface Codec {

    char[] encode(byte[] data);

    byte[] decode(char[] data) throws Exception;
}
