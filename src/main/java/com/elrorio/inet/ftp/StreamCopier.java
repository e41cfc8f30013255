package com.elrorio.inet.ftp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies a stream to another and tells a listener how the copy ended. */
public interface StreamCopier {

    /** Copies to the input's end; the listener hears the bytes copied, also when the copy fails. */
    void copy(InputStream input, OutputStream output, Listener listener) throws IOException;

    /** Hears how a copy ended. */
    interface Listener {

        void copied(long bytes);

        void failed(long bytes);
    }
}
