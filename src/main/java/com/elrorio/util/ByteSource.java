/*
 * Gives access to a run of bytes and a reported length.
 */
package com.elrorio.util;

public interface ByteSource {

    int length();

    byte[] bytes();
}
