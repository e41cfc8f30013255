/*
 * Copies an input stream to an output stream through an 8 KB buffer, then reports the number of
 * bytes copied, or copied before a failure, to the listener.
 */
package com.elrorio.inet.ftp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies through a buffer. */
public class DefaultStreamCopier implements StreamCopier {

    public void copy(InputStream input, OutputStream output, Listener listener) throws IOException {
        byte[] buffer = new byte[8192];
        long bytes = 0;
        try {
            // The count grows only after each write succeeds, so failed(bytes) reports only what
            // was fully written. The output is neither flushed nor closed here.
            for (int read; (read = input.read(buffer)) != -1; bytes += read)
                output.write(buffer, 0, read);
        } catch (IOException e) {
            listener.failed(bytes);
            throw e;
        }
        listener.copied(bytes);
    }
}
