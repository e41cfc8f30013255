package com.elrorio.inet.vfs;

import com.elrorio.util.OperationException;

/** Thrown when an operation is not supported for the file it names. */
public class NotSupportedException extends OperationException {

    public NotSupportedException(String path) {
        super(path);
    }
}
