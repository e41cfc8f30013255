/*
 * JDK byte array input stream under this package's name, adding no behaviour.
 */
package com.elrorio.util.io;

public class ByteArrayInputStream extends java.io.ByteArrayInputStream {

    public ByteArrayInputStream(byte[] buf) {
        super(buf);
    }
}
