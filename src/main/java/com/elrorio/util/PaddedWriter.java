/*
 * Base for writers of a fixed size that write their own padding to a stream and report their last
 * index.
 */
package com.elrorio.util;

import java.io.IOException;
import java.io.OutputStream;

public abstract class PaddedWriter {

    protected final int size;

    protected PaddedWriter(int size) {
        this.size = size;
    }

    protected abstract void writePadding(OutputStream out) throws IOException;

    protected abstract long lastIndex();
}
