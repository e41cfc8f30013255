/*
 * A place data can be read from and written to, with checks for whether each is allowed before a
 * stream is opened.
 */
package com.elrorio.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface DataSource {

    boolean writeAllowed();

    boolean readAllowed();

    InputStream getInputStream() throws IOException;

    OutputStream getOutputStream() throws IOException;
}
